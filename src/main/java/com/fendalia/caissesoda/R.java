package com.fendalia.caissesoda;

public final class R {
    private R() {}
    public static final class color {
        private color() {}
        public static int bg_deposit_icon = 2131034145;
        public static int bg_expense_badge = 2131034146;
        public static int bg_income_badge = 2131034147;
        public static int bg_retrait_icon = 2131034148;
        public static int black = 2131034149;
        public static int bottom_nav_active = 2131034150;
        public static int bottom_nav_bg = 2131034151;
        public static int bottom_nav_inactive = 2131034152;
        public static int bottom_nav_item_color = 2131034153;
        public static int cat_achat_divers = 2131034168;
        public static int cat_animation_comm = 2131034169;
        public static int cat_charge_personnel = 2131034170;
        public static int cat_charge_vehicule = 2131034171;
        public static int cat_factures = 2131034172;
        public static int cat_reception_externe = 2131034173;
        public static int cat_transport_admin = 2131034174;
        public static int cat_transport_divers = 2131034175;
        public static int chip_green_checked = 2131034176;
        public static int chip_green_selector = 2131034177;
        public static int chip_green_unchecked = 2131034178;
        public static int chip_orange_checked = 2131034179;
        public static int chip_orange_selector = 2131034180;
        public static int chip_orange_unchecked = 2131034181;
        public static int chip_red_checked = 2131034182;
        public static int chip_red_selector = 2131034183;
        public static int chip_red_unchecked = 2131034184;
        public static int gradient_end = 2131034231;
        public static int gradient_start = 2131034232;
        public static int green_balance = 2131034233;
        public static int green_income = 2131034234;
        public static int green_light = 2131034235;
        public static int orange_light = 2131034894;
        public static int orange_warning = 2131034895;
        public static int primary = 2131034896;
        public static int primary_dark = 2131034897;
        public static int primary_light = 2131034900;
        public static int red_danger = 2131034907;
        public static int red_expense = 2131034908;
        public static int red_light = 2131034909;
        public static int surface_background = 2131034916;
        public static int surface_card = 2131034917;
        public static int surface_warning = 2131034918;
        public static int text_primary = 2131034925;
        public static int text_secondary = 2131034926;
        public static int toolbar_bg = 2131034927;
        public static int toolbar_title = 2131034928;
        public static int white = 2131034931;
    }
    public static final class drawable {
        private drawable() {}
        public static int bg_badge = 2131165306;
        public static int bg_expense_badge = 2131165307;
        public static int bg_gradient_cyan_teal = 2131165308;
        public static int bg_income_badge = 2131165309;
        public static int bg_transaction_icon = 2131165310;
        public static int ic_arrow_down = 2131165325;
        public static int ic_arrow_up = 2131165326;
        public static int ic_back = 2131165327;
        public static int ic_bullhorn = 2131165328;
        public static int ic_bus = 2131165329;
        public static int ic_car = 2131165336;
        public static int ic_file_invoice = 2131165339;
        public static int ic_folder = 2131165340;
        public static int ic_handshake = 2131165341;
        public static int ic_home = 2131165342;
        public static int ic_launcher_background = 2131165344;
        public static int ic_launcher_foreground = 2131165345;
        public static int ic_profile = 2131165353;
        public static int ic_restaurant = 2131165354;
        public static int ic_retraits = 2131165355;
        public static int ic_shopping_cart = 2131165357;
        public static int ic_transactions = 2131165358;
        public static int ic_truck = 2131165359;
        public static int ic_users = 2131165360;
    }
    public static final class id {
        private id() {}
        public static int actvCaisse = 2131230790;
        public static int actvCaisseFilter = 2131230791;
        public static int actvCategorie = 2131230792;
        public static int actvType = 2131230793;
        public static int bottomNav = 2131230819;
        public static int btnAddPhotos = 2131230824;
        public static int btnCancel = 2131230825;
        public static int btnCapture = 2131230826;
        public static int btnClose = 2131230827;
        public static int btnDelete = 2131230828;
        public static int btnDone = 2131230829;
        public static int btnExtend = 2131230830;
        public static int btnFlash = 2131230831;
        public static int btnJustify = 2131230832;
        public static int btnLogin = 2131230833;
        public static int btnRemoveFile = 2131230834;
        public static int btnSubmit = 2131230835;
        public static int btnSwitchCamera = 2131230836;
        public static int cardRetrait = 2131230841;
        public static int chipAll = 2131230853;
        public static int chipCategorie = 2131230854;
        public static int chipEnAttente = 2131230855;
        public static int chipEnRetard = 2131230856;
        public static int chipGroupFilter = 2131230857;
        public static int chipJustifie = 2131230858;
        public static int etAmount = 2131230927;
        public static int etDeadline = 2131230928;
        public static int etDescription = 2131230929;
        public static int etPassword = 2131230930;
        public static int etSearch = 2131230931;
        public static int etUsername = 2131230932;
        public static int fabMain = 2131230936;
        public static int fragment_container = 2131230954;
        public static int ivIcon = 2131230987;
        public static int ivThumbnail = 2131230988;
        public static int layoutActions = 2131230993;
        public static int nav_dashboard = 2131231065;
        public static int nav_fab_placeholder = 2131231066;
        public static int nav_profile = 2131231068;
        public static int nav_retraits = 2131231069;
        public static int nav_transactions = 2131231070;
        public static int previewView = 2131231125;
        public static int progressBar = 2131231126;
        public static int progressOverlay = 2131231127;
        public static int rbDepot = 2131231132;
        public static int rbRetrait = 2131231133;
        public static int rgTransactionType = 2131231137;
        public static int rvCaisses = 2131231145;
        public static int rvRetraits = 2131231146;
        public static int rvThumbnails = 2131231147;
        public static int rvTransactions = 2131231148;
        public static int swipeRefresh = 2131231212;
        public static int tilAmount = 2131231243;
        public static int tilCaisse = 2131231244;
        public static int tilCaisseFilter = 2131231245;
        public static int tilCategorie = 2131231246;
        public static int tilDeadline = 2131231247;
        public static int tilDescription = 2131231248;
        public static int tilPassword = 2131231249;
        public static int tilSearch = 2131231250;
        public static int tilType = 2131231251;
        public static int tilUsername = 2131231252;
        public static int toolbar = 2131231258;
        public static int tvCaisseBalance = 2131231273;
        public static int tvCaisseDescription = 2131231274;
        public static int tvCaisseName = 2131231275;
        public static int tvDaysRemaining = 2131231276;
        public static int tvEmpty = 2131231277;
        public static int tvExpense = 2131231278;
        public static int tvFileStatus = 2131231279;
        public static int tvIncome = 2131231280;
        public static int tvLabel = 2131231281;
        public static int tvNumero = 2131231282;
        public static int tvPhotoCount = 2131231283;
        public static int tvProcessing = 2131231284;
        public static int tvResultCount = 2131231285;
        public static int tvRetraitAmount = 2131231286;
        public static int tvRetraitCaisse = 2131231287;
        public static int tvRetraitDeadline = 2131231288;
        public static int tvRetraitDescription = 2131231289;
        public static int tvRetraitInfo = 2131231290;
        public static int tvServerSettings = 2131231291;
        public static int tvStatus = 2131231292;
        public static int tvTotalBalance = 2131231293;
        public static int tvTransactionAmount = 2131231294;
        public static int tvTransactionCaisse = 2131231295;
        public static int tvTransactionDate = 2131231296;
        public static int tvTransactionDescription = 2131231297;
        public static int tvTransactionType = 2131231298;
        public static int tvTypeIcon = 2131231299;
        public static int tvUploadProgress = 2131231300;
        public static int vBadge = 2131231306;
        public static int viewIconBg = 2131231308;
    }
    public static final class layout {
        private layout() {}
        public static int activity_camera = 2131427356;
        public static int activity_create_transaction = 2131427357;
        public static int activity_justification = 2131427358;
        public static int activity_login = 2131427359;
        public static int activity_main = 2131427360;
        public static int fragment_dashboard = 2131427377;
        public static int fragment_retraits = 2131427378;
        public static int fragment_transactions = 2131427379;
        public static int item_caisse = 2131427382;
        public static int item_categorie_dropdown = 2131427383;
        public static int item_retrait = 2131427384;
        public static int item_thumbnail = 2131427385;
        public static int item_transaction = 2131427386;
    }
    public static final class menu {
        private menu() {}
        public static int bottom_nav_menu = 2131558400;
    }
    public static final class mipmap {
        private mipmap() {}
        public static int dinar = 2131623936;
        public static int ic_launcher = 2131623937;
        public static int ic_launcher_round = 2131623938;
        public static int img01 = 2131623939;
        public static int img02 = 2131623940;
        public static int img03 = 2131623941;
    }
    public static final class string {
        private string() {}
        public static int app_name = 2131755036;
    }
    public static final class style {
        private style() {}
        public static int Base_Theme_CaisseSoda = 2131820633;
        public static int Theme_CaisseSoda = 2131821090;
    }
    public static final class xml {
        private xml() {}
        public static int backup_rules = 2131951616;
        public static int data_extraction_rules = 2131951617;
    }
}
