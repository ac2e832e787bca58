package ads;

import action.AdAction;

/**
 * One of the app's own (personal) ads: its icon link and description; a tap opens openLink.
 */
public class AdItem extends AdAction {
    public String iconUrl;
    public String description;
}
