package com.seldafen.event;

/**
 * 重启App
 */
public class RestartApplicationEvent {
}
