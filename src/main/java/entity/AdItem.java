/*
 * Carries the data of one promotion card. Text, icon, action, colours and the tap listener are
 * fixed when the card is built. Closable, source, priority, layout type and package name are set
 * afterwards through setters. isValid decides from the two texts alone whether a card may show.
 */
package entity;

import android.view.View;

/**
 * A self-made promotion card: its text, icon, colours and what a tap does.
 */
public class AdItem {
    private final String title;
    private final String description;
    private final int iconRes;
    private final String action;
    private final int textColor;
    private final int bgColor;
    /**
     * Not final: it starts from the constructor argument, and setClosable can change it later.
     */
    private boolean closable;
    private final View.OnClickListener clickListener;
    /**
     * Stays null until setSource is called.
     */
    private String source;
    private int priority;
    private int layoutType;
    private String packageName;

    public AdItem(String title, String description, int iconRes, String action, int textColor, int bgColor,
                  boolean closable, View.OnClickListener clickListener) {
        this.title = title;
        this.description = description;
        this.iconRes = iconRes;
        this.action = action;
        this.textColor = textColor;
        this.bgColor = bgColor;
        this.closable = closable;
        this.clickListener = clickListener;
    }

    /** A card shows only with a title and a description. */
    public boolean isValid() {
        // Both texts must be non-null and non-empty. A title of only spaces still counts as valid,
        // since isEmpty does not trim.
        return title != null && !title.isEmpty() && description != null && !description.isEmpty();
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getIconRes() {
        return iconRes;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setClosable(boolean closable) {
        this.closable = closable;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
