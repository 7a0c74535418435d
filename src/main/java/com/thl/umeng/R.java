package com.thl.umeng;

public final class R {
	public static final class drawable {
		public static final int umeng_socialize_back_icon=0x7f0801e3;
		public static final int umeng_socialize_btn_bg=0x7f0801e4;
		public static final int umeng_socialize_copy=0x7f0801e5;
		public static final int umeng_socialize_copyurl=0x7f0801e6;
		public static final int umeng_socialize_delete=0x7f0801e7;
		public static final int umeng_socialize_edit_bg=0x7f0801e8;
		public static final int umeng_socialize_fav=0x7f0801e9;
		public static final int umeng_socialize_menu_default=0x7f0801ea;
		public static final int umeng_socialize_more=0x7f0801eb;
		public static final int umeng_socialize_qq=0x7f0801ec;
		public static final int umeng_socialize_qzone=0x7f0801ed;
		public static final int umeng_socialize_share_music=0x7f0801ee;
		public static final int umeng_socialize_share_video=0x7f0801ef;
		public static final int umeng_socialize_share_web=0x7f0801f0;
		public static final int umeng_socialize_sina=0x7f0801f1;
		public static final int umeng_socialize_wechat=0x7f0801f2;
		public static final int umeng_socialize_wxcircle=0x7f0801f3;
	}	
	public static final class layout {
		public static final int socialize_share_menu_item=0x7f0b0104;
		public static final int umeng_socialize_oauth_dialog=0x7f0b010b;
		public static final int umeng_socialize_share=0x7f0b010c;
		public static final int upush_bar_image_notification=0x7f0b010d;
		public static final int upush_notification=0x7f0b010e;
	}	
	public static final class id {
		public static final int notification_bar_image=0x7f09016d;
		public static final int notification_large_icon1=0x7f09016e;
		public static final int notification_large_icon2=0x7f09016f;
		public static final int notification_text=0x7f090172;
		public static final int notification_title=0x7f090173;
		public static final int progress_bar_parent=0x7f090185;
		public static final int root=0x7f0901b5;
		public static final int socialize_image_view=0x7f0901d9;
		public static final int socialize_text_view=0x7f0901da;
		public static final int umeng_back=0x7f0902db;
		public static final int umeng_del=0x7f0902dc;
		public static final int umeng_image_edge=0x7f0902dd;
		public static final int umeng_share_btn=0x7f0902de;
		public static final int umeng_share_icon=0x7f0902df;
		public static final int umeng_socialize_follow=0x7f0902e0;
		public static final int umeng_socialize_follow_check=0x7f0902e1;
		public static final int umeng_socialize_share_bottom_area=0x7f0902e2;
		public static final int umeng_socialize_share_edittext=0x7f0902e3;
		public static final int umeng_socialize_share_titlebar=0x7f0902e4;
		public static final int umeng_socialize_share_word_num=0x7f0902e5;
		public static final int umeng_socialize_titlebar=0x7f0902e6;
		public static final int umeng_title=0x7f0902e7;
		public static final int umeng_web_title=0x7f0902e8;
		public static final int upush_notification1=0x7f0902eb;
		public static final int upush_notification2=0x7f0902ec;
		public static final int webView=0x7f0902fa;
	}	
	public static final class string {
		public static final int umeng_socialize_sharetodouban=0x7f0d00b7;
		public static final int umeng_socialize_sharetolinkin=0x7f0d00b8;
		public static final int umeng_socialize_sharetorenren=0x7f0d00b9;
		public static final int umeng_socialize_sharetosina=0x7f0d00ba;
		public static final int umeng_socialize_sharetotencent=0x7f0d00bb;
		public static final int umeng_socialize_sharetotwitter=0x7f0d00bc;
	}	
	public static final class style {
		public static final int Theme_UMDefault=0x7f0e014d;
		public static final int umeng_socialize_popup_dialog=0x7f0e01b8;
	}	
}
