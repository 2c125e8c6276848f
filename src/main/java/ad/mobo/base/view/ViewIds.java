/*
 * Mutable holder of the layout resource ids that AbsNativeDisplayView.bindViews looks up in the
 * inflated layout, one for each ad slot. Ids never set stay 0.
 */
package ad.mobo.base.view;

public class ViewIds implements AbsNativeDisplayView.ViewConfig {
    private int titleId;
    private int choiceId;
    /**
     * Backs getDesId and setDesId, which use the shorter name.
     */
    private int descId;
    private int tagId;
    private int iconId;
    private int contentId;
    private int ctaId;

    public int getChoiceId() {
        return choiceId;
    }

    public int getContentId() {
        return contentId;
    }

    public int getCtaId() {
        return ctaId;
    }

    public int getDesId() {
        return descId;
    }

    public int getIconId() {
        return iconId;
    }

    public int getTagId() {
        return tagId;
    }

    public int getTitleId() {
        return titleId;
    }

    public void setChoiceId(int choiceId) {
        this.choiceId = choiceId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public void setCtaId(int ctaId) {
        this.ctaId = ctaId;
    }

    public void setDesId(int descId) {
        this.descId = descId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }
}
