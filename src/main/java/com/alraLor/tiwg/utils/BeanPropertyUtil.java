package com.alraLor.tiwg.utils;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reads JavaBean properties through their getters.
 */
public class BeanPropertyUtil {

	/**
	 * Returns the value of the bean's readable property, or null where its getter returns null.
	 * A property with no getter throws IllegalArgumentException.
	 */
	public static Object getProperty(String property, Object bean) {
		try {
			PropertyDescriptor[] descriptors = Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors();
			for (int i = 0; i < descriptors.length; i++) {
				Method getter = descriptors[i].getReadMethod();
				if (descriptors[i].getName().equals(property) && getter != null) {
					return getter.invoke(bean);
				}
			}
		} catch (IntrospectionException | IllegalAccessException e) {
			throw new IllegalArgumentException("Cannot read property " + property, e);
		} catch (InvocationTargetException e) {
			throw new IllegalArgumentException("Cannot read property " + property, e.getTargetException());
		}
		throw new IllegalArgumentException("No readable property " + property + " on " + bean.getClass().getName());
	}
}
