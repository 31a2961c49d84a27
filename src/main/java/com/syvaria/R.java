package com.syvaria;

public final class R {
    public static final class attr {
        /**  SlidingMenu Attributes. All these are self-explanitory. 
         */
        public static final int behindOffset = 0x7f010003;
        public static final int behindScrollScale = 0x7f010005;
        public static final int behindWidth = 0x7f010004;
        /**  Sets the logout dialog strings for the LoginButton. 
         */
        public static final int confirm_logout = 0x7f01001a;
        public static final int done_button_background = 0x7f010014;
        public static final int done_button_text = 0x7f010012;
        public static final int extra_fields = 0x7f01000f;
        public static final int fadeDegree = 0x7f01000b;
        public static final int fadeEnabled = 0x7f01000a;
        /**  Specifies whether the LoginButton should fetch the user name before displaying the
         * logout dialog.
         */
        public static final int fetch_user_info = 0x7f01001b;
        public static final int is_cropped = 0x7f01001f;
        public static final int login_text = 0x7f01001c;
        public static final int logout_text = 0x7f01001d;
        /**  The edges of the view that can be dragged 
         */
        public static final int mode = 0x7f010000;
        public static final int multi_select = 0x7f010015;
        public static final int radius_in_meters = 0x7f010016;
        public static final int results_limit = 0x7f010017;
        public static final int search_text = 0x7f010018;
        public static final int selectorDrawable = 0x7f01000d;
        public static final int selectorEnabled = 0x7f01000c;
        public static final int shadowDrawable = 0x7f010008;
        public static final int shadowWidth = 0x7f010009;
        public static final int show_pictures = 0x7f01000e;
        public static final int show_search_box = 0x7f010019;
        public static final int show_title_bar = 0x7f010010;
        public static final int title_bar_background = 0x7f010013;
        public static final int title_text = 0x7f010011;
        public static final int touchModeAbove = 0x7f010006;
        public static final int touchModeBehind = 0x7f010007;
        public static final int preset_size = 0x7f01001e;
        public static final int viewAbove = 0x7f010001;
        public static final int viewBehind = 0x7f010002;
    }
    public static final class drawable {
        public static final int action_setting=0x7f020000;
        public static final int bg10_v01=0x7f020001;
        public static final int blue_square_checked_active=0x7f020002;
        public static final int blue_square_unchecked=0x7f020003;
        public static final int bottom_gray=0x7f020004;
        public static final int btn_fbook_active=0x7f020005;
        public static final int btn_fbook_normal=0x7f020006;
        public static final int btnclickable=0x7f020007;
        public static final int btngreyclickable=0x7f020008;
        public static final int cancelselector=0x7f020009;
        
        public static final int chubby_gr_btn_active=0x7f02000a;
        public static final int chubby_gr_btn_inactive=0x7f02000b;
        public static final int chubby_gr_btn_normal=0x7f02000c;
        public static final int clickable=0x7f02000d;
        public static final int com_facebook_button_blue=0x7f02000e;
        public static final int com_facebook_button_blue_focused=0x7f02000f;
        public static final int com_facebook_button_blue_normal=0x7f020010;
        public static final int com_facebook_button_blue_pressed=0x7f020011;
        public static final int com_facebook_button_check=0x7f020012;
        public static final int com_facebook_button_check_off=0x7f020013;
        public static final int com_facebook_button_check_on=0x7f020014;
        public static final int com_facebook_button_grey_focused=0x7f020015;
        public static final int com_facebook_button_grey_normal=0x7f020016;
        public static final int com_facebook_button_grey_pressed=0x7f020017;
        public static final int com_facebook_close=0x7f020018;
        public static final int com_facebook_inverse_icon=0x7f020019;
        public static final int com_facebook_list_divider=0x7f02001a;
        public static final int com_facebook_list_section_header_background=0x7f02001b;
        public static final int com_facebook_loginbutton_silver=0x7f02001c;
        public static final int com_facebook_logo=0x7f02001d;
        public static final int com_facebook_picker_default_separator_color=0x7f020060;
        public static final int com_facebook_picker_item_background=0x7f02001e;
        public static final int com_facebook_picker_list_focused=0x7f02001f;
        public static final int com_facebook_picker_list_longpressed=0x7f020020;
        public static final int com_facebook_picker_list_pressed=0x7f020021;
        public static final int com_facebook_picker_list_selector=0x7f020022;
        public static final int com_facebook_picker_list_selector_background_transition=0x7f020023;
        public static final int com_facebook_picker_list_selector_disabled=0x7f020024;
        public static final int com_facebook_picker_magnifier=0x7f020025;
        public static final int com_facebook_picker_top_button=0x7f020026;
        public static final int com_facebook_place_default_icon=0x7f020027;
        public static final int com_facebook_profile_default_icon=0x7f020028;
        public static final int com_facebook_profile_picture_blank_portrait=0x7f020029;
        public static final int com_facebook_profile_picture_blank_square=0x7f02002a;
        public static final int com_facebook_top_background=0x7f02002b;
        public static final int com_facebook_top_button=0x7f02002c;
        public static final int com_facebook_usersettingsfragment_background_gradient=0x7f02002d;
        public static final int content_email=0x7f02002e;
        
        public static final int customedittextbox=0x7f02002f;
        public static final int fbbtnclickable=0x7f020030;
        public static final int hardware_phone=0x7f020031;
        public static final int ic_action_cancel=0x7f020032;
        public static final int ic_action_cancel2=0x7f020033;
        public static final int ic_action_search=0x7f020034;
        public static final int ic_action_send=0x7f020035;
        public static final int ic_launcher=0x7f020036;
        public static final int icon_reload_white=0x7f020037;
        public static final int icon_wifi0=0x7f020038;
        public static final int icon_wifi1=0x7f020039;
        public static final int icon_wifi2=0x7f02003a;
        public static final int icon_wifi3=0x7f02003b;
        public static final int icon_wifi_blue4=0x7f02003c;
        public static final int icon_wifi_white=0x7f02003d;
        public static final int indicator=0x7f02003e;
        
        public static final int inst1=0x7f02003f;
        public static final int inst10=0x7f020040;
        public static final int inst11=0x7f020041;
        public static final int inst12=0x7f020042;
        public static final int inst13=0x7f020043;
        public static final int inst14=0x7f020044;
        public static final int inst15=0x7f020045;
        public static final int inst16=0x7f020046;
        public static final int inst17=0x7f020047;
        public static final int inst18=0x7f020048;
        public static final int inst3=0x7f020049;
        
        public static final int inst4=0x7f02004a;
        public static final int inst5=0x7f02004b;
        public static final int inst6=0x7f02004c;
        public static final int inst7=0x7f02004d;
        public static final int inst8=0x7f02004e;
        public static final int inst9=0x7f02004f;
        public static final int large_blue_btn_active=0x7f020050;
        public static final int large_blue_btn_inactive=0x7f020051;
        public static final int large_blue_btn_normal=0x7f020052;
        public static final int list_pressed_holo_dark=0x7f020053;
        public static final int menu_button_grey=0x7f020054;
        public static final int navigation_cancel=0x7f020055;
        public static final int navigation_next_item1=0x7f020056;
        public static final int navigation_previous=0x7f020057;
        public static final int navigation_previous_item1=0x7f020058;
        public static final int new_indicator=0x7f020059;
        public static final int shadow=0x7f02005a;
        public static final int shadowright=0x7f02005b;
        public static final int small_dot_green=0x7f02005c;
        public static final int small_lock_active=0x7f02005d;
        public static final int small_lock_inactive=0x7f02005e;
        public static final int top_blue=0x7f02005f;        
    }
    public static final class id{
    	
    	public static final int RelativeL1=0x7f040058;
    	public static final int RelativeL2=0x7f04005b;
    	public static final int RelativeL3=0x7f04005d;
    	public static final int RelativeLayout1=0x7f040008;
    	public static final int RelativeLayout2=0x7f040017;
    	public static final int RelativeLayout3=0x7f04000b;
    	public static final int RelativeLayout4=0x7f04000e;
    	public static final int RelativeLayout5=0x7f040053;
    	public static final int RelativeLayout7=0x7f040054;
    	public static final int accessbutton=0x7f040048;
    	public static final int action_settings=0x7f040070;
    	public static final int addmsg=0x7f040043;
    	public static final int addnetwork=0x7f040044;
    	public static final int approve=0x7f040057;
    	public static final int authButton=0x7f040050;
    	public static final int back=0x7f04000f;
    	public static final int button1=0x7f040034;
    	public static final int button2=0x7f04000c;
    	public static final int button3=0x7f040013;
    	public static final int button4=0x7f040015;
    	public static final int button5=0x7f04000d;
    	public static final int changepwd=0x7f040063;
    	public static final int checkBox1=0x7f040018;
    	public static final int clickpos=0x7f04004c;
    	public static final int close=0x7f04006f;
    	public static final int closesearch=0x7f040012;
    	public static final int com_facebook_login_activity_progress_bar=0x7f040020;
    	public static final int com_facebook_picker_activity_circle=0x7f04001f;
        public static final int com_facebook_picker_checkbox=0x7f040022;
        public static final int com_facebook_picker_checkbox_stub=0x7f040026;
        public static final int com_facebook_picker_divider=0x7f04002a;
        public static final int com_facebook_picker_done_button=0x7f040029;
        public static final int com_facebook_picker_image=0x7f040023;
        public static final int com_facebook_picker_list_section_header=0x7f040027;
        public static final int com_facebook_picker_list_view=0x7f04001e;
        public static final int com_facebook_picker_profile_pic_stub=0x7f040024;
        public static final int com_facebook_picker_title=0x7f040025;
        public static final int com_facebook_picker_title_bar=0x7f04002c;
        public static final int com_facebook_picker_title_bar_stub=0x7f04002b;
        public static final int com_facebook_picker_top_bar=0x7f040028;
        public static final int com_facebook_picker_row_activity_circle=0x7f040021;
        public static final int com_facebook_picker_search_text=0x7f04002f;
        public static final int com_facebook_search_bar_view=0x7f04002e;
        public static final int com_facebook_usersettingsfragment_login_button=0x7f040032;
        public static final int com_facebook_usersettingsfragment_logo_image=0x7f040030;
        public static final int com_facebook_usersettingsfragment_profile_name=0x7f040031;
        public static final int connected=0x7f040049;
        public static final int copypwdtxt=0x7f04005c;
        public static final int deny=0x7f040056;
        public static final int editText1=0x7f040011;
        public static final int fname=0x7f04001c;
        public static final int frdid=0x7f04003a;
        public static final int friendheader=0x7f04003b;
        public static final int friendrequest=0x7f040036;
        public static final int friends=0x7f040039;
        public static final int fullscreen=0x7f040003;
        public static final int gotoapp=0x7f04006a;
        public static final int header=0x7f04003f;
        public static final int headervalue=0x7f04003c;
        public static final int imageView1=0x7f040035;
        public static final int include1=0x7f040033;
        public static final int large=0x7f040007;
        public static final int left=0x7f040000;
        public static final int linearLayout1=0x7f040041;
        public static final int listView1=0x7f040016;
        public static final int lockimg=0x7f04004b;
        public static final int margin=0x7f040002;
        public static final int menubutton=0x7f04003d;
        public static final int mynetwork=0x7f04004e;
        public static final int networklayout=0x7f040045;
        public static final int networktype=0x7f04001d;
        public static final int newnetwork=0x7f040042;
        public static final int next=0x7f040069;
        public static final int normal=0x7f040006;
        public static final int ntwdetails=0x7f040047;
        public static final int ntwheader=0x7f04004f;
        public static final int ntwlayout=0x7f040046;
        public static final int pager=0x7f040065;
        public static final int picker_subtitle=0x7f04002d;
        public static final int previous=0x7f040068;
        public static final int primg=0x7f04001b;
        public static final int progressBar1=0x7f040009;
        public static final int refresh=0x7f040040;
        public static final int remtxt=0x7f040059;
        public static final int right=0x7f040001;
        public static final int selected=0x7f04001a;
        public static final int selected_view=0x7f040004;
        public static final int sendreq=0x7f04005f;
        public static final int separator=0x7f04005a;
        public static final int separator1=0x7f040014;
        public static final int slidingmenumain=0x7f040064;
        public static final int small=0x7f040005;
        public static final int ssid=0x7f04004a;
        public static final int started=0x7f04006e;
        public static final int text1=0x7f040066;
        public static final int text2=0x7f040067;
        public static final int textView1=0x7f04000a;
        public static final int textView2=0x7f040010;
        public static final int textView3=0x7f040019;
        public static final int textView4=0x7f040037;
        public static final int textView5=0x7f040038;
        public static final int textView6=0x7f040055;
        public static final int toggleButton1=0x7f040060;
        public static final int toggleButton2=0x7f040061;
        public static final int toggleButton3=0x7f040062;
        public static final int userimage=0x7f040051;
        public static final int username=0x7f040052;
        public static final int userstxt=0x7f04005e;
        public static final int walk1=0x7f04006b;
        public static final int walkt1=0x7f04006c;
        public static final int walkt2=0x7f04006d;
        public static final int wifibutton=0x7f04003e;
        public static final int wifiimg=0x7f04004d;
    }
    public static final class integer{
    	public static final int num_cols=0x7f090000;
    }
    public static final class layout{
    	public static final int addfriends=0x7f030000;
    	public static final int addrlayout=0x7f030001;
    	public static final int com_facebook_friendpickerfragment=0x7f030002;
        public static final int com_facebook_login_activity_layout=0x7f030003;
        public static final int com_facebook_picker_activity_circle_row=0x7f030004;
        public static final int com_facebook_picker_checkbox=0x7f030005;
        public static final int com_facebook_picker_image=0x7f030006;
        public static final int com_facebook_picker_list_row=0x7f030007;
        public static final int com_facebook_picker_list_section_header=0x7f030008;
        public static final int com_facebook_picker_search_box=0x7f030009;
        public static final int com_facebook_picker_title_bar=0x7f03000a;
        public static final int com_facebook_picker_title_bar_stub=0x7f03000b;
        public static final int com_facebook_placepickerfragment=0x7f03000c;
        public static final int com_facebook_placepickerfragment_list_row=0x7f03000d;
        public static final int com_facebook_search_bar_layout=0x7f03000e;
        public static final int com_facebook_usersettingsfragment=0x7f03000f;
        public static final int connectshare=0x7f030010;
        public static final int fblayout=0x7f030011;
        public static final int fragment_screen_slide_page=0x7f030012;
        public static final int frienddetail=0x7f030013;
        public static final int friends=0x7f030014;
        public static final int header=0x7f030015;
        public static final int home=0x7f030016;
        public static final int homentwlayout=0x7f030017;
        public static final int main=0x7f030018;
        public static final int menu=0x7f030019;
        public static final int mynetworks=0x7f03001a;
        public static final int networkrequests=0x7f03001b;
        public static final int ntwlayout=0x7f03001c;
        public static final int remntw=0x7f03001d;
        public static final int requestaccess=0x7f03001e;
        public static final int requestdetail=0x7f03001f;
        public static final int settings=0x7f030020;
        public static final int share=0x7f030021;
        public static final int slidingmenumain=0x7f030022;
        public static final int walkthrough=0x7f030023;
    }
    public static final class menu{
    	public static final int main=0x7f0a0000;
    }
    public static final class string {
        public static final int RESTurl=0x7f07001e;
    	public static final int action_settings = 0x7f07001a;
    	public static final int app_name = 0x7f070019;
    	public static final int app_id=0x7f07001d;
    	public static final int hello_world=0x7f07001b;
    	public static final int get_started=0x7f07001c;
        public static final int com_facebook_choose_friends=0x7f07000f;
        public static final int com_facebook_dialogloginactivity_ok_button=0x7f070000;
        public static final int com_facebook_internet_permission_error_message=0x7f070013;
        public static final int com_facebook_internet_permission_error_title=0x7f070012;
        public static final int com_facebook_loading=0x7f070011;
        public static final int com_facebook_loginview_cancel_action=0x7f070006;
        public static final int com_facebook_loginview_log_in_button=0x7f070002;
        public static final int com_facebook_loginview_log_out_action=0x7f070005;
        public static final int com_facebook_loginview_log_out_button=0x7f070001;
        public static final int com_facebook_loginview_logged_in_as=0x7f070003;
        public static final int com_facebook_loginview_logged_in_using_facebook=0x7f070004;
        public static final int com_facebook_logo_content_description=0x7f070007;
        public static final int com_facebook_nearby=0x7f070010;
        public static final int com_facebook_picker_done_button_text=0x7f07000e;
        public static final int com_facebook_placepicker_subtitle_catetory_only_format=0x7f07000c;
        public static final int com_facebook_placepicker_subtitle_format=0x7f07000b;
        public static final int com_facebook_placepicker_subtitle_were_here_only_format=0x7f07000d;
        public static final int com_facebook_requesterror_password_changed=0x7f070016;
        public static final int com_facebook_requesterror_permissions=0x7f070018;
        public static final int com_facebook_requesterror_reconnect=0x7f070017;
        public static final int com_facebook_requesterror_relogin=0x7f070015;
        public static final int com_facebook_requesterror_web_login=0x7f070014;
        public static final int com_facebook_usersettingsfragment_log_in_button=0x7f070008;
        public static final int com_facebook_usersettingsfragment_logged_in=0x7f070009;
        public static final int com_facebook_usersettingsfragment_not_logged_in=0x7f07000a;
    }
    public static final class style {
        /**
             All customization that is NOT specific to a particular API-level can go here.
         */
        public static final int AppBaseTheme = 0x7f080002;
    	public static final int AppTheme = 0x7f080003;
        /**  The text size, color, and style for the LoginButton's text 
         */
        public static final int com_facebook_loginview_default_style = 0x7f080000;
        public static final int com_facebook_loginview_silver_style = 0x7f080001;
    }
    
    public static final class dimen{
    	/*
    	 Default screen margins, per the Android Design guidelines.*/
    	public static final int activity_horizontal_margin=0x7f05000d;
    	public static final int activity_vertical_margin=0x7f05000e;
        /**  LoginButton padding 
         */
        public static final int com_facebook_loginview_compound_drawable_padding = 0x7f050008;
        public static final int com_facebook_loginview_padding_bottom = 0x7f050007;
        public static final int com_facebook_loginview_padding_left = 0x7f050004;
        public static final int com_facebook_loginview_padding_right = 0x7f050005;
        public static final int com_facebook_loginview_padding_top = 0x7f050006;
        /**  LoginButton drawable and text size 
         */
        public static final int com_facebook_loginview_text_size = 0x7f050009;
        public static final int com_facebook_picker_divider_width = 0x7f050001;
        public static final int com_facebook_picker_place_image_size = 0x7f050000;
        /**  These sizes are used by ProfilePictureView 
         */
        public static final int com_facebook_profilepictureview_preset_size_large = 0x7f05000c;
        public static final int com_facebook_profilepictureview_preset_size_normal = 0x7f05000b;
        public static final int com_facebook_profilepictureview_preset_size_small = 0x7f05000a;
        public static final int com_facebook_usersettingsfragment_profile_picture_height = 0x7f050003;
        public static final int com_facebook_usersettingsfragment_profile_picture_width = 0x7f050002;
        public static final int list_padding=0x7f050010;
        public static final int shadow_width=0x7f050011;
        public static final int slidingmenu_offset=0x7f05000f;
    }
    public static final class color {
        public static final int com_facebook_blue = 0x7f060002;
        /**  LoginButton text color 
         */
        public static final int com_facebook_loginview_text_color = 0x7f060006;
        public static final int com_facebook_picker_search_bar_background = 0x7f060000;
        public static final int com_facebook_picker_search_bar_text = 0x7f060001;
        /**  UserSettingsFragment color 
         */
        public static final int com_facebook_usersettingsfragment_connected_shadow_color = 0x7f060004;
        public static final int com_facebook_usersettingsfragment_connected_text_color = 0x7f060003;
        public static final int com_facebook_usersettingsfragment_not_connected_text_color = 0x7f060005;
    }
	public static final class styleable {
		public static final int[] SlidingMenu = {
			0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005,
			0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
			0x7f01000c, 0x7f01000d
		};
		public static final int SlidingMenu_behindOffset = 3;
		public static final int SlidingMenu_behindScrollScale = 5;
		public static final int SlidingMenu_behindWidth = 4;
		public static final int SlidingMenu_fadeDegree = 11;
		public static final int SlidingMenu_fadeEnabled = 10;
		public static final int SlidingMenu_mode = 0;
		public static final int SlidingMenu_selectorDrawable = 13;
		public static final int SlidingMenu_selectorEnabled = 12;
		public static final int SlidingMenu_shadowDrawable = 8;
		public static final int SlidingMenu_shadowWidth = 9;
		public static final int SlidingMenu_touchModeAbove = 6;
		public static final int SlidingMenu_touchModeBehind = 7;
		public static final int SlidingMenu_viewAbove = 1;
		public static final int SlidingMenu_viewBehind = 2;
		public static final int[] com_facebook_friend_picker_fragment = {
			0x7f010015
		};
		public static final int[] com_facebook_login_view = {
			0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d
		};
		public static final int[] com_facebook_picker_fragment = {
			0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013, 
			0x7f010014
		};
		public static final int[] com_facebook_place_picker_fragment = {
			0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019
		};
		public static final int[] com_facebook_profile_picture_view = {
			0x7f01001e, 0x7f01001f
		};
		public static final int com_facebook_friend_picker_fragment_multi_select = 0;
		public static final int com_facebook_login_view_confirm_logout = 0;
		public static final int com_facebook_login_view_fetch_user_info = 1;
		public static final int com_facebook_login_view_login_text = 2;
		public static final int com_facebook_login_view_logout_text = 3;
		public static final int com_facebook_picker_fragment_done_button_background = 6;
		public static final int com_facebook_picker_fragment_done_button_text = 4;
		public static final int com_facebook_picker_fragment_extra_fields = 1;
		public static final int com_facebook_picker_fragment_show_pictures = 0;
		public static final int com_facebook_picker_fragment_show_title_bar = 2;
		public static final int com_facebook_picker_fragment_title_bar_background = 5;
		public static final int com_facebook_picker_fragment_title_text = 3;
		public static final int com_facebook_place_picker_fragment_radius_in_meters = 0;
		public static final int com_facebook_place_picker_fragment_results_limit = 1;
		public static final int com_facebook_place_picker_fragment_search_text = 2;
		public static final int com_facebook_place_picker_fragment_show_search_box = 3;
		public static final int com_facebook_profile_picture_view_is_cropped = 1;
		public static final int com_facebook_profile_picture_view_preset_size = 0;
	}
}
