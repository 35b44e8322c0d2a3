/*
 * Collects name/value pairs, declared one at a time or read by load from a properties stream, into
 * a growable two-column array that ListResourceBundle reads through getContents. Each declare
 * calls reallocate before it fills the next row. getContents trims the array to exactly size rows.
 * Both run under the instance lock.
 */
package com.bea.portlet.container;

import com.bea.p13n.util.debug.Debug;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.ListResourceBundle;
import java.util.Properties;

public 
class PortletResourceBundle extends ListResourceBundle {
   private static final Debug debug = Debug.getInstance(PortletResourceBundle.class);


   /**
    * Title element key text
    */
   public static final String JAVAX_PORTLET_TITLE = "javax.portlet.title"; // NO I18N

   /**
    * Short title element key text.
    */
   public static final String JAVAX_PORTLET_SHORT_TITLE = "javax.portlet.short-title"; // NO I18N

   /**
    * Keywords element key text.
    */
   public static final String JAVAX_PORTLET_KEYWORDS = "javax.portlet.keywords"; // NO I18N


   /**
    * Each row is a preallocated Object[2], and only rows below size hold entries. initCapacity is
    * a compile-time constant, so it already reads 4 here even though it is declared below.
    */
   private Object[][] contents = new Object[initCapacity][2];
   private static final int initCapacity = 4;
   private static final int incrCapacity = 5;

   private int size = 0;

   public Object[][] getContents() {
      // Trimming drops the unfilled rows, which would otherwise hand ListResourceBundle null keys.
      // After a trim the length equals size, so the next declare grows the array again.
      if (contents.length != size) {
         synchronized (this) {
            Object[][] trimmed = new Object[size][2];
            System.arraycopy(contents, 0, trimmed, 0, size);
            contents = trimmed;
         }
      }

      if (debug.ON) {
         for (int i = 0; i < contents.length; i++) {
            debug.out(contents[i][0] + " = " + contents[i][1]); // NO I18N
         }
      }

      return contents;
   }


   /**
    * Adds to the internal array of resources.
    */
   public void declare(String name, String value) {
      if (debug.ON) {
         debug.out("Setting: " + name + " = " + value); // NO I18N
      }

      synchronized (this) {
         reallocate();
         String[] tuple = new String[2];
         tuple[0] = name;
         tuple[1] = value;
         contents[size++] = tuple;
      }
   }


   /**
    * Writes into the preallocated row at size rather than replacing it, and stores the whole array
    * as the value.
    */
   protected void declare(String name, String[] value) {
      if (debug.ON) {
         debug.out("Setting: " + name + " = " + value); // NO I18N
      }
      
      synchronized (this) {
         reallocate();
         contents[size][0] = name;
         contents[size++][1] = value;
      }
   }
   

   public void load (InputStream is) throws IOException {
      /*
       * Get a Properties object from the "is".
       */
      Properties properties = new Properties();
      properties.load(is);

      /*
       * Now get all the properties and "stuff" them into this
       * PortletResourceBundle.
       */
      Enumeration names = properties.propertyNames();
      while (names.hasMoreElements()) {
         String name = (String)names.nextElement();
         String value = properties.getProperty(name);
         declare(name, value);
      }
   }

   private
   void reallocate() {
      //Allocate more memory.
      if (size >= contents.length - 1) {
         // Example: with length 4, a declare at size 3 meets size >= length - 1, so the array
         // grows to 9 and rows 0 to 3 are copied over. As a result every declare leaves at least
         // one spare row.
         Object[][] grown = new Object[contents.length + incrCapacity][2];
         System.arraycopy(contents, 0, grown, 0, contents.length);
         contents = grown;
      }
   }
}
