/*
 * Binds one preference entry: a required name, any number of value children and an optional
 * read-only flag, in that order, plus an id attribute. The values live in a lazily built list,
 * while the other parts are set one at a time.
 */
package oracle.portlet.server.containerimpl.meta.v2;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "preferenceType", propOrder = {
    "name",
    "value",
    "readOnly"
})
public class PreferenceType {

    @XmlElement(required = true)
    protected NameType name;
    // Consecutive value elements become entries of this list in document order. There is no
    // setter, so all changes go through getValue.
    protected List<ValueType> value;
    @XmlElement(name = "read-only")
    protected ReadOnlyType readOnly;
    @XmlAttribute
    protected String id;

    public NameType getName() {
        return name;
    }

    public void setName(NameType value) {
        this.name = value;
    }

    // Never returns null: an absent value list becomes an empty list here, so callers need no null
    // check.
    public List<ValueType> getValue() {
        if (value == null) {
            value = new ArrayList<>();
        }
        return this.value;
    }

    public ReadOnlyType getReadOnly() {
        return readOnly;
    }

    public void setReadOnly(ReadOnlyType value) {
        this.readOnly = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

}
