package zenmelix.wallpaper.butterfly;

/* generato automaticamente: NON EDITARE! */
public final class R {
	public static final class attr {
	}

	public static final class drawable {
		public static final int cornicerossa = 0x7f020000;
		public static final int f10_0 = 0x7f020001;
		public static final int f10_1 = 0x7f020002;
		public static final int f11_0 = 0x7f020003;
		public static final int f11_1 = 0x7f020004;
		public static final int f12_0 = 0x7f020005;
		public static final int f12_1 = 0x7f020006;
		public static final int f1_0 = 0x7f020007;
		public static final int f1_1 = 0x7f020008;
		public static final int f2_0 = 0x7f020009;
		public static final int f2_1 = 0x7f02000a;
		public static final int f3_0 = 0x7f02000b;
		public static final int f3_1 = 0x7f02000c;
		public static final int f4_0 = 0x7f02000d;
		public static final int f4_1 = 0x7f02000e;
		public static final int f5_0 = 0x7f02000f;
		public static final int f5_1 = 0x7f020010;
		public static final int f6_0 = 0x7f020011;
		public static final int f6_1 = 0x7f020012;
		public static final int f7_0 = 0x7f020013;
		public static final int f7_1 = 0x7f020014;
		public static final int f8_0 = 0x7f020015;
		public static final int f8_1 = 0x7f020016;
		public static final int f9_0 = 0x7f020017;
		public static final int f9_1 = 0x7f020018;
		public static final int fb1 = 0x7f020019;
		public static final int fb10 = 0x7f02001a;
		public static final int fb11 = 0x7f02001b;
		public static final int fb12 = 0x7f02001c;
		public static final int fb2 = 0x7f02001d;
		public static final int fb3 = 0x7f02001e;
		public static final int fb4 = 0x7f02001f;
		public static final int fb5 = 0x7f020020;
		public static final int fb6 = 0x7f020021;
		public static final int fb7 = 0x7f020022;
		public static final int fb8 = 0x7f020023;
		public static final int fb9 = 0x7f020024;
		public static final int ic_launcher_wallpaper = 0x7f020025;
		public static final int icon = 0x7f020026;
		public static final int logo = 0x7f020027;
		public static final int redseek = 0x7f020028;
		public static final int sfondo1 = 0x7f020029;
	}

	public static final class id {
		public static final int Button01 = 0x7f070002;
		public static final int Button010 = 0x7f07000b;
		public static final int Button011 = 0x7f07000c;
		public static final int Button012 = 0x7f07000d;
		public static final int Button02 = 0x7f070003;
		public static final int Button03 = 0x7f070004;
		public static final int Button04 = 0x7f070005;
		public static final int Button05 = 0x7f070006;
		public static final int Button06 = 0x7f070007;
		public static final int Button07 = 0x7f070008;
		public static final int Button08 = 0x7f070009;
		public static final int Button09 = 0x7f07000a;
		public static final int ScrollView01 = 0x7f070012;
		public static final int buttonOk = 0x7f07000e;
		public static final int buttonclose = 0x7f07000f;
		public static final int iconshape = 0x7f070011;
		public static final int layout_back = 0x7f070000;
		public static final int main_view = 0x7f070010;
		public static final int textLabelBack = 0x7f070001;
		public static final int textLabelone = 0x7f070013;
		public static final int textLabeltwo = 0x7f070014;
	}

	public static final class layout {
		public static final int butterfly = 0x7f030000;
		public static final int check = 0x7f030001;
		public static final int check1 = 0x7f030002;
		public static final int check10 = 0x7f030003;
		public static final int check11 = 0x7f030004;
		public static final int check12 = 0x7f030005;
		public static final int check2 = 0x7f030006;
		public static final int check3 = 0x7f030007;
		public static final int check4 = 0x7f030008;
		public static final int check5 = 0x7f030009;
		public static final int check6 = 0x7f03000a;
		public static final int check7 = 0x7f03000b;
		public static final int check8 = 0x7f03000c;
		public static final int check9 = 0x7f03000d;
		public static final int help = 0x7f03000e;
	}

	public static final class string {
		public static final int cube2_settings = 0x7f060004;
		public static final int cube2_settings_summary = 0x7f060006;
		public static final int cube2_settings_title = 0x7f060005;
		public static final int dialog_based_back_preferences = 0x7f060017;
		public static final int dialog_based_num_preferences = 0x7f060016;
		public static final int dialog_based_preferences = 0x7f06000b;
		public static final int dialog_title_list_preference = 0x7f060015;
		public static final int help0 = 0x7f060020;
		public static final int help1 = 0x7f060021;
		public static final int help2 = 0x7f060022;
		public static final int help3 = 0x7f060023;
		public static final int inline_preferences = 0x7f06000a;
		public static final int launch_preferences = 0x7f06000c;
		public static final int num_cube2_settings = 0x7f060007;
		public static final int num_cube2_settings_summary = 0x7f060009;
		public static final int num_cube2_settings_title = 0x7f060008;
		public static final int num_dialog_title_list_preference = 0x7f060019;
		public static final int num_summary_list_preference = 0x7f060018;
		public static final int num_title_list_preference = 0x7f060012;
		public static final int preference_attributes = 0x7f06000d;
		public static final int shamrock_desc = 0x7f06001d;
		public static final int speed_dialog_title_list_preference = 0x7f06001b;
		public static final int speed_summary_list_preference = 0x7f06001a;
		public static final int speed_title_list_preference = 0x7f06001c;
		public static final int summary_checkbox_preference = 0x7f060011;
		public static final int summary_intent_preference = 0x7f06001f;
		public static final int summary_list_preference = 0x7f060014;
		public static final int summary_toggle_preference = 0x7f06000f;
		public static final int title_checkbox_preference = 0x7f060010;
		public static final int title_intent_preference = 0x7f06001e;
		public static final int title_list_preference = 0x7f060013;
		public static final int title_toggle_preference = 0x7f06000e;
		public static final int wallpaper_cube1 = 0x7f060001;
		public static final int wallpaper_cube2 = 0x7f060002;
		public static final int wallpaper_cube3 = 0x7f060003;
		public static final int wallpapers = 0x7f060000;
	}

	public static final class xml {
		public static final int cube2 = 0x7f040000;
		public static final int cube2_settings = 0x7f040001;
	}

	public static final class array {
		public static final int back_entries_list_preference = 0x7f050004;
		public static final int back_entryvalues_list_preference = 0x7f050005;
		public static final int bolleduedpointsh = 0x7f050010;
		public static final int bolleduedpointsl = 0x7f050012;
		public static final int bolleduedpointsm = 0x7f050011;
		public static final int bollepoints = 0x7f05000f;
		public static final int cube2_shapenames = 0x7f050000;
		public static final int cube2_shapeprefix = 0x7f050001;
		public static final int cubelines = 0x7f05000d;
		public static final int cubepoints = 0x7f05000c;
		public static final int dodecahedronlines = 0x7f050013;
		public static final int dodecahedronpoints = 0x7f05000e;
		public static final int num_entries_list_preference = 0x7f050002;
		public static final int num_entryvalues_list_preference = 0x7f050003;
		public static final int optFotoString_text = 0x7f050008;
		public static final int optFotoString_values = 0x7f050009;
		public static final int shake_text = 0x7f05000a;
		public static final int shake_v = 0x7f05000b;
		public static final int speed_entries_list_preference = 0x7f050006;
		public static final int speed_entryvalues_list_preference = 0x7f050007;
	}
}
