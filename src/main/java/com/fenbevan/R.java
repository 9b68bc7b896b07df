package com.fenbevan;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int orange=0x7f070000;
        public static final int orange_press=0x7f070001;
        public static final int orange_select_text=0x7f070002;
        public static final int silver=0x7f070003;
        public static final int silverText=0x7f070004;
        public static final int white=0x7f070005;
    }
    public static final class drawable {
        public static final int exit_gradient=0x7f020000;
        public static final int ic_launcher=0x7f020001;
        public static final int language=0x7f020002;
        public static final int language_background=0x7f020003;
        public static final int language_selector=0x7f020004;
        public static final int refresh_gradient=0x7f020005;
        public static final int splash=0x7f020006;
        public static final int tab1=0x7f020007;
        public static final int tab1_select=0x7f020008;
        public static final int tab2=0x7f020009;
        public static final int tab2_select=0x7f02000a;
        public static final int tab3=0x7f02000b;
        public static final int tab3_select=0x7f02000c;
        public static final int tab4=0x7f02000d;
        public static final int tab4_select=0x7f02000e;
        public static final int tab_bar_background=0x7f02000f;
    }
    public static final class id {
        public static final int addresText=0x7f08000c;
        public static final int addressImg=0x7f08000b;
        public static final int france_lng=0x7f080002;
        public static final int germany_lng=0x7f080001;
        public static final int homeImg=0x7f080008;
        public static final int homeText=0x7f080009;
        public static final int infoImg=0x7f08000e;
        public static final int infoText=0x7f08000f;
        public static final int italy_lng=0x7f080003;
        public static final int language_btn=0x7f080014;
        public static final int loading=0x7f080004;
        public static final int progressBar1=0x7f080000;
        public static final int searchImg=0x7f080011;
        public static final int searchText=0x7f080012;
        public static final int splashTemprary=0x7f080013;
        public static final int tab1=0x7f080007;
        public static final int tab2=0x7f08000a;
        public static final int tab3=0x7f08000d;
        public static final int tab4=0x7f080010;
        public static final int textView1=0x7f080005;
        public static final int webView=0x7f080006;
    }
    public static final class layout {
        public static final int intro_activity=0x7f030000;
        public static final int language_activity=0x7f030001;
        public static final int main=0x7f030002;
    }
    public static final class raw {
        public static final int ormlite_config=0x7f040000;
    }
    public static final class string {
        public static final int address=0x7f050000;
        public static final int addressStr=0x7f050001;
        public static final int app_name=0x7f050002;
        public static final int exit=0x7f050003;
        public static final int france=0x7f050004;
        public static final int germany=0x7f050005;
        public static final int home=0x7f050006;
        public static final int homeStr=0x7f050007;
        public static final int info=0x7f050008;
        public static final int infoStr=0x7f050009;
        public static final int italy=0x7f05000a;
        public static final int loading=0x7f05000b;
        public static final int message=0x7f05000c;
        public static final int problem=0x7f05000d;
        public static final int search=0x7f05000e;
        public static final int searchStr=0x7f05000f;
        public static final int try_again=0x7f050010;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
        public static final int splashScreenTheme=0x7f060002;
    }
}
