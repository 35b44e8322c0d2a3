/*
 * Holds an expiration-cache element whose text content binds directly to an int, with no
 * attributes or child elements.
 */
package oracle.portlet.server.containerimpl.meta.v2;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "expiration-cacheType", propOrder = {
    "value"
})
public class ExpirationCacheType {

    // Because this is a primitive int it can never be null, and it reads 0 until it is set or
    // unmarshalled.
    @XmlValue
    protected int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

}
