/*
 * Holds one portlet's preferences on top of the abstract base's storage, adding a read-only guard,
 * an optional validator and a clone flag. store() rejects read-only instances, runs the validator
 * if one is set, and then hands the write to the base class with the clone flag fixed at
 * construction. An inner listener keeps this object's id and the thread-local instance id in step
 * whenever an id change is reported to it.
 */
package com.bea.portlet.container;

import com.bea.netuix.logging.NetUIxExceptionTextFormatterFactory;
import com.bea.p13n.util.debug.Debug;
import com.bea.portlet.logging.IPrefsStoreExceptionTextFormatter;
import com.bea.portlet.logging.PortletLoggerFactory;
import com.bea.portlet.prefs.PortletCloneNotSupportedException;
import com.bea.portlet.prefs.spi.AbstractPortletPreferences;
import com.bea.portlet.prefs.spi.IdChangeListener;
import com.bea.portlet.prefs.spi.PortletPreferencesId;

import java.io.IOException;
import java.util.Map;

import javax.portlet.PortletPreferences;
import javax.portlet.PreferencesValidator;
import javax.portlet.ValidatorException;
import javax.servlet.http.HttpServletRequest;

public class PortletPreferencesImpl extends AbstractPortletPreferences implements
                                                                        PortletPreferences  {

  private static final Debug debug = Debug.getInstance(PortletPreferencesImpl.class);
  private static final IPrefsStoreExceptionTextFormatter formatter = PortletLoggerFactory.getPrefsStoreFormatter();

  private PreferencesValidator validator;
  private boolean isReadOnly;
  private  boolean isForceClone;
  
  PortletPreferencesImpl(
          PortletPreferencesId uniqueId,  
          Map defaultPreferences,
          Map prefsMap,
          PreferencesValidator validator,
          boolean isReadOnly,
          boolean applyClone,
          HttpServletRequest httpRequest
  ) {
    super(uniqueId, defaultPreferences, prefsMap,httpRequest);
    // Registered during construction, so any id change reported afterwards updates both uniqueId
    // and the thread-local id.
    setListener(new Listener());
    setPreferenceValidator(validator);
    this.isReadOnly = isReadOnly;
    isForceClone=applyClone;
  }
  
  
  public void store() throws IOException, ValidatorException {
    if (debug.ON) debug.out("Flushing preferences");
    // A read-only instance fails before validation or storage, so nothing is written and the
    // validator is never called.
    if (isReadOnly) {
        String msg = NetUIxExceptionTextFormatterFactory.getFormatter().storePrefsInRender();
        throw new PortletCloneNotSupportedException(msg);
    }
    // With no validator, values go straight to storage. A ValidatorException thrown by validate
    // stops the store before internalStore runs.
    if (validator!=null)
        validator.validate(this);
    super.internalStore(isForceClone);
  }

  /**
   * Sets the preference validator 
   */
  protected void setPreferenceValidator(PreferencesValidator validator) {
      this.validator=validator;
  }

  public class Listener implements IdChangeListener {
    public void idChanged(PortletPreferencesId from, PortletPreferencesId to) {
      // The thread-local is set along with uniqueId, so code on the same thread that reads
      // AppContainer.instanceThreadLocal sees the new id.
      AppContainer.instanceThreadLocal.set(to);
      uniqueId=to;
    }
  }


    public boolean equals(Object other) {
        // Two instances are equal only when the base class finds them equal and their read-only
        // flags and validators also match; isForceClone is not compared.
        if (super.equals(other)) {
            if (other instanceof PortletPreferencesImpl) {
                PortletPreferencesImpl ppi = (PortletPreferencesImpl)other;
                if (isReadOnly != ppi.isReadOnly) return false;
                if (validator == null) {
                    return ppi.validator == null;
                }
                else return validator.equals(ppi.validator);
            }
        }
        return false;
    }
}
