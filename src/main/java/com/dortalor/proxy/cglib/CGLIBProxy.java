/*
 * Builds instances of a runtime subclass of the given class through cglib's Enhancer, with this
 * object as the only callback. intercept forwards every intercepted call to the superclass method
 * with the same arguments, so behaviour is unchanged.
 */
package com.dortalor.proxy.cglib;

import java.lang.reflect.Method;

import net.sf.cglib.proxy.Enhancer;
import net.sf.cglib.proxy.MethodInterceptor;
import net.sf.cglib.proxy.MethodProxy;

/**
 * Creates instances of cglib-enhanced subclasses whose methods pass straight to the originals.
 */
public class CGLIBProxy implements MethodInterceptor {

	public Object getInstaceClass(Class<?> clazz) {
		Enhancer enhancer = new Enhancer();
		enhancer.setSuperclass(clazz);
		enhancer.setCallback(this);
		// create() runs the class's no-argument constructor.
		return enhancer.create();
	}

	public Object intercept(Object obj, Method method, Object[] args, MethodProxy proxy) throws Throwable {
		return proxy.invokeSuper(obj, args);
	}
}
