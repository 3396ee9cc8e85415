package com.garbenor.im.ui;

import java.util.Arrays;
import java.util.List;

/**
 * The QQ expression panel of the chat edit view. Only its class is registered at start (in
 * IMGlobalSetting.editViewExpProviders); the chat edit view makes it when a chat screen opens.
 * The classic QQ faces are given as the emoji closest to each, so they travel as plain text.
 */
public class EditViewQQExpressionProvider extends EditViewExpressionProvider {

	// 微笑 撇嘴 色 发呆 得意 流泪 害羞, 睡 大哭 尴尬 发怒 调皮 呲牙 惊讶, 难过 冷汗 眨眼 飞吻 笑哭 强 拜托
	private static final List<String> EXPRESSIONS = Arrays.asList(
			"\uD83D\uDE0A", "\uD83D\uDE12", "\uD83D\uDE0D", "\uD83D\uDE33", "\uD83D\uDE0E", "\uD83D\uDE2D", "\u263A",
			"\uD83D\uDE34", "\uD83D\uDE22", "\uD83D\uDE05", "\uD83D\uDE20", "\uD83D\uDE1C", "\uD83D\uDE01", "\uD83D\uDE2E",
			"\uD83D\uDE41", "\uD83D\uDE13", "\uD83D\uDE09", "\uD83D\uDE18", "\uD83D\uDE02", "\uD83D\uDC4D", "\uD83D\uDE4F");

	/**
	 * The list from Arrays.asList is fixed in size; the edit view copies it into its own list.
	 */
	@Override
	public List<String> getExpressions() {
		// Most entries are two UTF-16 chars (a surrogate pair), so one tap inserts two chars.
		return EXPRESSIONS;
	}
}
