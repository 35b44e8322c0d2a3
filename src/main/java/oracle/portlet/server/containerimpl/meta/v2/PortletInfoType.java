/*
 * Binds a portlet-info element holding optional title, short-title and keywords children in that
 * fixed order, plus an id attribute. Each child is a single object that its setter replaces whole,
 * and any child left null is omitted from the marshalled output.
 */
package oracle.portlet.server.containerimpl.meta.v2;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "portlet-infoType", propOrder = {
    "title",
    "shortTitle",
    "keywords"
})
public class PortletInfoType {

    protected TitleType title;
    // The explicit name maps the Java field shortTitle to the hyphenated XML element short-title.
    // The title and keywords fields need no name because their field names already match.
    @XmlElement(name = "short-title")
    protected ShortTitleType shortTitle;
    protected KeywordsType keywords;
    // Read and written as an attribute on the portlet-info element, not as a child element.
    @XmlAttribute
    protected String id;

    public TitleType getTitle() {
        return title;
    }

    public void setTitle(TitleType value) {
        this.title = value;
    }

    public ShortTitleType getShortTitle() {
        return shortTitle;
    }

    public void setShortTitle(ShortTitleType value) {
        this.shortTitle = value;
    }

    public KeywordsType getKeywords() {
        return keywords;
    }

    public void setKeywords(KeywordsType value) {
        this.keywords = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

}
