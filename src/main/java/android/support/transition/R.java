package android.support.transition;

public final class R {
    public static final class id {
        public static final int action_container = 2131296270;
        public static final int action_divider = 2131296272;
        public static final int action_image = 2131296273;
        public static final int action_text = 2131296279;
        public static final int actions = 2131296280;
        public static final int async = 2131296290;
        public static final int blocking = 2131296293;
        public static final int chronometer = 2131296304;
        public static final int forever = 2131296360;
        public static final int ghost_view = 2131296362;
        public static final int icon = 2131296365;
        public static final int icon_group = 2131296366;
        public static final int info = 2131296371;
        public static final int italic = 2131296373;
        public static final int line1 = 2131296441;
        public static final int line3 = 2131296442;
        public static final int normal = 2131296469;
        public static final int notification_background = 2131296470;
        public static final int notification_main_column = 2131296471;
        public static final int notification_main_column_container = 2131296472;
        public static final int parent_matrix = 2131296477;
        public static final int right_icon = 2131296505;
        public static final int right_side = 2131296506;
        public static final int save_image_matrix = 2131296514;
        public static final int save_non_transition_alpha = 2131296515;
        public static final int save_scale_type = 2131296516;
        public static final int tag_transition_group = 2131296564;
        public static final int text = 2131296565;
        public static final int text2 = 2131296566;
        public static final int time = 2131296572;
        public static final int title = 2131296573;
        public static final int transition_current_scene = 2131296579;
        public static final int transition_layout_save = 2131296580;
        public static final int transition_position = 2131296581;
        public static final int transition_scene_layoutid_cache = 2131296582;
        public static final int transition_transform = 2131296583;
    }
}
