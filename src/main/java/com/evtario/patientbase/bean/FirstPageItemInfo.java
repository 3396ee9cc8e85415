/*
 * Describes one home-page entry: its texts, icon names, function id, web address, and flags that
 * tell the screen how to open it. It is a plain serializable holder. Nothing here reads the flags
 * together, so what their combinations mean is decided by the code that uses them.
 */
package com.evtario.patientbase.bean;

import java.io.Serializable;

/**
 * 首页(功能导航)列表项, 由配置文件first_page_item解析
 */
public class FirstPageItemInfo implements Serializable {

	private static final long serialVersionUID = -1032518840226759406L;
	// 标题
	private String title;
	// 提示
	private String hint;
	// 默认图标(drawable名称)
	private String defaulticon;
	// 不可用时的图标(drawable名称)
	private String disableicon;
	// 是否显示图标
	private boolean enableIcon;
	// 功能ID
	private String funcionid;
	// 网页地址
	private String webURL;
	// 是否开发中
	private boolean status;
	// 是否需要登录
	private boolean needLogin;
	// 网页是否使用本项标题
	private boolean item_reuse_fix_title;
	// 网页地址是否需要带参数
	private boolean item_url_need_paras;

	public FirstPageItemInfo() {
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public String getDefaulticon() {
		return defaulticon;
	}

	public void setDefaulticon(String defaulticon) {
		this.defaulticon = defaulticon;
	}

	public String getDisableicon() {
		return disableicon;
	}

	public void setDisableicon(String disableicon) {
		this.disableicon = disableicon;
	}

	/**
	 * This getter has no is or get prefix, so tools that find properties by bean naming rules will
	 * not see enableIcon.
	 */
	public boolean enableIcon() {
		return enableIcon;
	}

	public void setEnableIcon(boolean enableIcon) {
		this.enableIcon = enableIcon;
	}

	public String getFuncionid() {
		return funcionid;
	}

	public void setFuncionid(String funcionid) {
		this.funcionid = funcionid;
	}

	public String getWebURL() {
		return webURL;
	}

	public void setWebURL(String webURL) {
		this.webURL = webURL;
	}

	/**
	 * true marks the entry as still in development, not as enabled; a new instance starts false.
	 */
	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	/**
	 * needLogin starts false on a new instance, so an entry that is never set needs no login.
	 */
	public boolean isNeedLogin() {
		return needLogin;
	}

	public void setNeedLogin(boolean needLogin) {
		this.needLogin = needLogin;
	}

	/**
	 * This flag and item_url_need_paras only carry settings; building the page title or URL
	 * parameters happens outside this class.
	 */
	public boolean isItem_reuse_fix_title() {
		return item_reuse_fix_title;
	}

	public void setItem_reuse_fix_title(boolean item_reuse_fix_title) {
		this.item_reuse_fix_title = item_reuse_fix_title;
	}

	public boolean isItem_url_need_paras() {
		return item_url_need_paras;
	}

	public void setItem_url_need_paras(boolean item_url_need_paras) {
		this.item_url_need_paras = item_url_need_paras;
	}
}
