/*
 * Holds one application-level public render parameter as an identifier, a qualified name and alias
 * names. It is built either from a public-render-parameter declaration or from a
 * navigation-parameter declaration. A navigation declaration can later be folded into an existing
 * descriptor through merge, which combines the alias lists and keeps the identifier and name set
 * at construction.
 */
package com.bea.portlet.container.descriptor;

import com.bea.portlet.container.descriptor.bind.PublicRenderParameterBean;
import com.bea.portlet.container.descriptor.bind.owc.NavigationParameterBean;

import java.util.HashSet;

import javax.xml.namespace.QName;

/**
 * This class represents a portlet application level public render parameter: it is either a
 * declaration of an inter-portlet parameter by the portlet application itself or a declaration of a
 * navigation parameter.
 * 
 */
public class PublicRenderParameterDescriptor
{
   private String identifier;
   private QName name;
   private QName[] aliases;


   /**
    * An explicit qname wins; otherwise the plain name is placed in defaultNS, so name "color" with
    * defaultNS "ns" gives {ns}color.
    */
   protected PublicRenderParameterDescriptor(PublicRenderParameterBean prpBean, String defaultNS)
   {
      this.identifier = prpBean.getIdentifier();
      if (prpBean.getQname() != null)
      {
         this.name = prpBean.getQname();
      }
      else
      {
         this.name = new QName(defaultNS, prpBean.getName());
      }
      this.aliases = prpBean.getAliases();
   }

   protected PublicRenderParameterDescriptor(NavigationParameterBean npBean)
   {
      this.identifier = npBean.getIdentifier();
      this.name = npBean.getName();
      this.aliases = npBean.getAliases();
   }

   /**
    * Unites both alias arrays in a HashSet, so equal QNames appear once and order is not kept:
    * {a,b} merged with {b,c} yields three aliases. Empty arrays short-circuit, and both lengths
    * are read directly, so neither array may be null.
    */
   protected void merge(NavigationParameterBean npBean)
   {
      int npBeanAliasesCount = npBean.getAliases().length;
      if (npBeanAliasesCount == 0)
      {
         return;
      }
      
      int prpBeanAliasesCount = aliases.length;
      if (prpBeanAliasesCount == 0)
      {
         this.aliases = npBean.getAliases();
         return;
      }
      
      HashSet<QName> mergedAliases = new HashSet<QName>(prpBeanAliasesCount + npBeanAliasesCount);
      for (int i = 0; i < prpBeanAliasesCount; i++)
      {
         mergedAliases.add(this.aliases[i]);
      }
      this.aliases = npBean.getAliases();
      for (int i = 0; i < npBeanAliasesCount; i++)
      {
         mergedAliases.add(this.aliases[i]);
      }
      
      this.aliases = new QName[mergedAliases.size()];
      mergedAliases.toArray(this.aliases);
   }
   
   public String getIdentifier()
   {
      return this.identifier;
   }

   public QName getName()
   {
      return this.name;
   }

   public QName[] getAliases()
   {
      return this.aliases;
   }
}
