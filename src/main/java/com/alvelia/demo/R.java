package com.alvelia.demo;

/**
 * 资源文件
 */
public final class R {
	
	private R(){
	}
	
	public static final class string{
		private string(){
		}
		
		public static final int alvelia_demo = 2131230958;
		
		public static final int webview_error_desc1 = 2131230960;
		public static final int webview_error_desc2 = 2131230961;
		public static final int alvelia_contact_us = 2131230957;
		public static final int alvelia_chat_desc1 = 2131230955;
		public static final int alvelia_chat_desc2 = 2131230956;
		public static final int alvelia_btn_reload = 2131230954;
		public static final int alvelia_btn_forward = 2131230953;
		public static final int alvelia_btn_close = 2131230951;
		public static final int alvelia_btn_confirm = 2131230952;
		public static final int alvelia_btn_cancel = 2131230950;
		public static final int alvelia_btn_back = 2131230949;
		
		public static final int alvelia_loading = 2131230959;
	}
	
	public static final class layout{
		private layout(){
		}
		
		public static final int alvelia_demo = 2131165239;
		public static final int alvelia_confirm_view = 2131165238;
		public static final int alvelia_webview = 2131165241;
		
		public static final int alvelia_loading_dialog = 2131165240;
	}
	
	public static final class id{
		private id(){
		}
		
		public static final int alvelia_btn_back = 2131099973;
		public static final int alvelia_btn_blank = 2131099974;
		public static final int alvelia_btn_close = 2131099975;
		public static final int alvelia_btn_forward = 2131099976;
		public static final int alvelia_btn_reload = 2131099977;
		
		public static final int alvelia_chat_number = 2131099978;
		public static final int alvelia_dialog_cancel = 2131099979;
		public static final int alvelia_dialog_confirm = 2131099980;
		public static final int alvelia_loading_dialog_layout = 2131099981;
		public static final int alvelia_loading_img = 2131099982;
		public static final int alvelia_webview_error = 2131099983;
		public static final int alvelia_webview_layout = 2131099984;
		public static final int alvelia_webview_page = 2131099985;
		
		public static final int TestSVIPModule = 2131099653;
		public static final int TestChatModule = 2131099650;
		public static final int TestQuestionModule = 2131099652;
		public static final int TestIMQQModule = 2131099651;
	}
	
	public static final class drawable{
		private drawable(){
		}
		
		public static final int alvelia_reload_sel = 2131034277;
		public static final int alvelia_reload_light = 2131034276;
		public static final int alvelia_redot = 2131034275;
		public static final int alvelia_loading = 2131034274;
		public static final int alvelia_forward_sel = 2131034273;
		public static final int alvelia_forward_light = 2131034272;
		public static final int alvelia_forward_gray = 2131034271;
		public static final int alvelia_error = 2131034270;
		public static final int alvelia_dialog = 2131034269;
		public static final int alvelia_chat = 2131034266;
		public static final int alvelia_close_sel = 2131034268;
		public static final int alvelia_close_light = 2131034267;
		public static final int alvelia_btn_relo = 2131034265;
		public static final int alvelia_btn_forw = 2131034264;
		public static final int alvelia_btn_close = 2131034263;
		public static final int alvelia_btn_back = 2131034262;
		public static final int alvelia_backward_sel = 2131034261;
		public static final int alvelia_backward_light = 2131034260;
		public static final int alvelia_backward_gray = 2131034259;
		
		public static final int ic_launcher = 2131034128;
		public static final int demobtn4 = 2131034126;
		public static final int demobtn3 = 2131034125;
		public static final int demobtn1 = 2131034124;
		public static final int demobtn0 = 2131034123;    
		public static final int demoui = 2131034127;
	}
	
	public static final class anim{
		private anim(){
		}
		
		public static final int alvelia_loading_anim = 2130771983;
		public static final int alvelia_in_from_right = 2130771982;
		public static final int alvelia_out_to_right = 2130771984;
	}
	
	public static final class style{
		private style(){
		}
		
		public static final int AppBaseTheme = 2131296256;
		public static final int AppTheme = 2131296257;
		
		public static final int alvelia_loading_dialog = 2131296271;
	}
	
	public static final class dimen{
		private dimen(){
		}
		
		public static final int alvelia_header_height = 2130968585;
		public static final int alvelia_btn_size = 2130968584;
		public static final int alvelia_btn_margin = 2130968583;
		public static final int alvelia_btn_bg_width = 2130968582;
	}
	
}
