/*
 * Stands in for the Systems Biology Workbench (SBW) Java API and its broker, a host program that
 * no registry serves: only the members the program calls. The broker runs in-process and offers
 * one module of its own, whose "Analysis" service summarises the SBML model it is sent.
 */
package edu.caltech.sbw;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/** A service of a running module instance. */
public class Service {
	private final ServiceDescriptor descriptor;
	private final Object implementation;

	Service(ServiceDescriptor descriptor, Object implementation) {
		this.descriptor = descriptor;
		this.implementation = implementation;
	}

	/**
	 * An object of the given interface whose calls go to the service's methods of the same name
	 * and parameters. Every method of the interface must be offered by the service.
	 */
	public Object getServiceObject(Class<?> serviceInterface) throws SBWException {
		for (Method m : serviceInterface.getMethods()) {
			findMethod(m);
		}
		InvocationHandler h = new InvocationHandler() {
			public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
				if (m.getDeclaringClass() == Object.class) {
					return m.invoke(this, args);
				}
				try {
					return findMethod(m).invoke(implementation, args);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
			}
		};
		return Proxy.newProxyInstance(serviceInterface.getClassLoader(), new Class<?>[] {serviceInterface}, h);
	}

	private Method findMethod(Method m) throws SBWException {
		try {
			Method impl = implementation.getClass().getMethod(m.getName(), m.getParameterTypes());
			impl.setAccessible(true);
			return impl;
		} catch (NoSuchMethodException e) {
			throw new SBWException("Service " + descriptor.getDisplayName() + " has no method " + m.getName());
		}
	}
}
