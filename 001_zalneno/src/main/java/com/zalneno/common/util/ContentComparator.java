/*
 * Orders beans by a list of property names. Each name is resolved once to its getter through bean
 * introspection, and getter results are then compared as strings in list order, so the first
 * differing property decides.
 */
package com.zalneno.common.util;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.Comparator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ContentComparator implements Comparator {
   private static Log log = LogFactory.getLog(ContentComparator.class);
   private Method[] methods;

    public ContentComparator(Class clazz, String[] props)  {
   	  try{
   	  if (props==null||props.length==0){
   	  	methods = new Method[0];
   	  	return;
   	  }
      BeanInfo bi = Introspector.getBeanInfo(clazz);
      PropertyDescriptor[] pds = bi.getPropertyDescriptors();
      methods = new Method[props.length];
      for(int i=0;i<props.length;i++){
      	for (int j=0;j<pds.length;j++){
      		// Names match case-insensitively, and the first descriptor with a matching name wins.
      		if (pds[j].getName().equalsIgnoreCase(props[i])){
      			methods[i] = pds[j].getReadMethod();
      			break;
      	  }
      	}
      }
   	  }catch(Exception ex){
   	  	log.error("Error occurred when construct comparator cause ",ex);
   	  	
   	  }
    }
    
    
    
    public int compare(Object o1, Object o2) {
		try{
			// Objects that are equal short-circuit to 0 before any getter is invoked.
			if (o1.equals(o2)) 
				return 0;
			for(int i=0;i<methods.length;i++){
			 	// Comparison is lexicographic on toString, so a value of 10 sorts before 9.
			 	int c= methods[i].invoke(o1).toString().compareTo(methods[i].invoke(o2).toString());
			 	if (c!=0) return c;
			}
			return 0;
		}catch(Exception ex){
		  	log.error("Error occurred when compare Content cause ",ex);
		  	// Any reflection or invocation failure is logged and surfaced as ClassCastException,
		  	// the exception Comparator callers expect for arguments that cannot be compared.
		  	throw new ClassCastException();
		}
    }
    public static void main(String[] args) {
    
    }
}
