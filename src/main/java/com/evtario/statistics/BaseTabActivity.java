package com.evtario.statistics;

/**
 * Base of the main tab screen. Unlike com.seldafen.app.BaseActivity it does not register with the
 * EventBus, because BaseMainActivity registers itself.
 */
public abstract class BaseTabActivity extends BaseUmengActivity {
}
