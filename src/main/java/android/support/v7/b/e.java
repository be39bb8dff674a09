/*
 * Groups int constants, one for each named view or layout element of action bars, menus, activity
 * choosers and search views, so other code can refer to each by name. Every field is static final
 * with a literal value, so javac copies the number into any class that reads it. A changed value
 * here only reaches callers once they are rebuilt.
 */
package android.support.v7.b;

public final class e
{
    /**
     * Fields are listed alphabetically, not by value. For example, action_bar_activity_content
     * (2131099672) is lower than action_bar (2131099679), so a field's position says nothing about
     * its number.
     */
    public static final int action_bar = 2131099679;
    public static final int action_bar_activity_content = 2131099672;
    public static final int action_bar_container = 2131099678;
    public static final int action_bar_overlay_layout = 2131099682;
    public static final int action_bar_root = 2131099677;
    public static final int action_bar_subtitle = 2131099686;
    public static final int action_bar_title = 2131099685;
    public static final int action_context_bar = 2131099680;
    public static final int action_menu_divider = 2131099673;
    public static final int action_menu_presenter = 2131099674;
    public static final int action_mode_close_button = 2131099687;
    public static final int activity_chooser_view_content = 2131099688;
    /**
     * always, ifRoom, never, withText and collapseActionView are plain int constants like the
     * rest; nothing in this class ties them to other values or behaviour.
     */
    public static final int always = 2131099663;
    public static final int beginning = 2131099668;
    public static final int checkbox = 2131099697;
    public static final int collapseActionView = 2131099665;
    public static final int default_activity_button = 2131099691;
    public static final int dialog = 2131099666;
    public static final int disableHome = 2131099660;
    public static final int dropdown = 2131099667;
    public static final int edit_query = 2131099700;
    public static final int end = 2131099670;
    public static final int expand_activities_button = 2131099689;
    public static final int expanded_menu = 2131099696;
    public static final int home = 2131099671;
    public static final int homeAsUp = 2131099657;
    public static final int icon = 2131099694;
    public static final int ifRoom = 2131099662;
    public static final int image = 2131099690;
    public static final int image2 = 2131099692;
    public static final int listMode = 2131099653;
    public static final int list_item = 2131099693;
    public static final int middle = 2131099669;
    public static final int never = 2131099661;
    /**
     * Nothing in this class maps a number back to a name, so callers must compare against these
     * exact constants rather than against literals.
     */
    public static final int none = 2131099648;
    public static final int normal = 2131099649;
    public static final int progress_circular = 2131099675;
    public static final int progress_horizontal = 2131099676;
    public static final int radio = 2131099699;
    /**
     * Each search_ entry is a separate constant, so code can name one piece of a search layout
     * without touching the others.
     */
    public static final int search_badge = 2131099702;
    public static final int search_bar = 2131099701;
    public static final int search_button = 2131099703;
    public static final int search_close_btn = 2131099708;
    public static final int search_edit_frame = 2131099704;
    public static final int search_go_btn = 2131099710;
    public static final int search_mag_icon = 2131099705;
    public static final int search_plate = 2131099706;
    public static final int search_src_text = 2131099707;
    public static final int search_voice_btn = 2131099711;
    public static final int shortcut = 2131099698;
    public static final int showCustom = 2131099659;
    public static final int showHome = 2131099656;
    public static final int showTitle = 2131099658;
    public static final int split_action_bar = 2131099681;
    public static final int submit_area = 2131099709;
    public static final int tabMode = 2131099654;
    public static final int title = 2131099695;
    public static final int top_action_bar = 2131099683;
    public static final int up = 2131099684;
    public static final int useLogo = 2131099655;
    public static final int withText = 2131099664;
}
