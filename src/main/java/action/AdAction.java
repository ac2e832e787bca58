package action;

/**
 * What a tap on an ad opens: its type and the link in openLink.
 */
public class AdAction {
    public String type;
    public String openLink;
}
