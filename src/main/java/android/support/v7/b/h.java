/*
 * Holds int constants that name the description and label strings for the action bar, action mode,
 * activity chooser, search view and share provider. All are static final literals, so readers get
 * the number inlined when they are compiled and must be rebuilt after a change.
 */
package android.support.v7.b;

public final class h
{
    public static final int abc_action_bar_home_description = 2131165212;
    public static final int abc_action_bar_up_description = 2131165213;
    public static final int abc_action_menu_overflow_description = 2131165214;
    public static final int abc_action_mode_done = 2131165211;
    public static final int abc_activitychooserview_choose_application = 2131165220;
    public static final int abc_activity_chooser_view_see_all = 2131165221;
    public static final int abc_searchview_description_clear = 2131165217;
    public static final int abc_searchview_description_query = 2131165216;
    public static final int abc_searchview_description_search = 2131165215;
    public static final int abc_searchview_description_submit = 2131165218;
    public static final int abc_searchview_description_voice = 2131165219;
    public static final int abc_shareactionprovider_share_with = 2131165223;
    public static final int abc_shareactionprovider_share_with_application = 2131165222;
}
