package com.bellario.ap.java;

import java.lang.management.ManagementFactory;
import java.lang.reflect.Method;
import java.util.Map;

import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Finds the OS user name through a platform-specific auth module class loaded by reflection. Where
 * no module applies, it falls back to the user.name property.
 */
public class SysInfo {
	/**
	 * This class provides information about the current host system. It provides
	 * access to system properties and other host-specific information points.
	 */
	private static Object userInfoProvider;
	private static Method userNameGetter;
	private static String osUser;

	static {
		// Runs once at class load. Module classes are named as strings, so none is required at
		// compile time or on VMs that lack it.
		userInfoProvider = null;
		userNameGetter = null;
		osUser = null;
		String userInfoProviderClassName = null;
		String userNameGetterMethod = "getUsername";
		// os.name is lowercased and matched by substring, so "Windows 10" contains "windows".
		String os = System.getProperty("os.name", "unknown").toLowerCase();
		if (os.indexOf("windows") >= 0) {
			if (System.getProperty("java.vm.name", "unknown").equalsIgnoreCase("IBM J9 VM")) {
				if (System.getProperty("com.ibm.vm.bitmode", "unknown").equalsIgnoreCase("64")) {
					userInfoProviderClassName = "com.ibm.security.auth.module.Win64System";
				} else {
					userInfoProviderClassName = "com.ibm.security.auth.module.NTSystem";
					// The NT module classes expose the name through getName; every other module
					// here uses the default getUsername.
					userNameGetterMethod = "getName";
				}
			} else {
				userInfoProviderClassName = "com.sun.security.auth.module.NTSystem";
				userNameGetterMethod = "getName";
			}
		} // end os is windows
		else if (os.indexOf("sunos") >= 0) {
			userInfoProviderClassName = "com.sun.security.auth.module.SolarisSystem";
		} else if (os.indexOf("linux") >= 0) {
			if (System.getProperty("java.vm.name", "unknown").equalsIgnoreCase("IBM J9 VM")) {
				userInfoProviderClassName = "com.ibm.security.auth.module.LinuxSystem";
			} else {
				userInfoProviderClassName = "com.sun.security.auth.module.UnixSystem";
			}
		} else if (os.indexOf("aix") >= 0) {
			if (System.getProperty("java.vm.name", "unknown").equalsIgnoreCase("IBM J9 VM")) {
				if (System.getProperty("com.ibm.vm.bitmode", "unknown").equalsIgnoreCase("64")) {
					userInfoProviderClassName = "com.ibm.security.auth.module.AIX64System";
				} else {
					userInfoProviderClassName = "com.ibm.security.auth.module.AIXSystem";
				}
			} else {
				// No module for this VM and OS, so user.name is taken as the answer.
				osUser = System.getProperty("user.name");
			}
		} else {
			osUser = System.getProperty("user.name");
		} // end os is nix
		// Any failure to load, instantiate or find the getter leaves both fields null. getUserName
		// then reports the error instead of class initialization failing.
		if (null != userInfoProviderClassName) {
			try {
				Class userInfoProviderClass = Class.forName(userInfoProviderClassName);
				userInfoProvider = userInfoProviderClass.newInstance();
				userNameGetter = userInfoProviderClass.getMethod(userNameGetterMethod, new Class[0]);
			} catch (Throwable t) {
				userInfoProvider = null;
				userNameGetter = null;
			} // end try-catch
		} // end if (null != userInfoProviderClassName)
	}

	/**
	 * Retrieve the OS user name.
	 * 
	 * @return A String containing the OS user name. If the OS user can not be
	 *         obtained, an exception will be thrown.
	 */
	static public String getUserName() throws ProtectorException {
		// With neither a provider nor a known name there is nothing to ask.
		if (null == userInfoProvider && null == osUser) {
			throw new ProtectorException(
					"cannot reliably obtain the current user name from the operating system (could not instantiate a user information provider)");
		}
		try {
			if (null == osUser) {
				// The answer is cached in osUser, so later calls skip reflection; a null answer is
				// asked for again next time.
				osUser = (String) userNameGetter.invoke(userInfoProvider, new Object[0]);
			}		
		} catch (Throwable t) {
			throw new ProtectorException(
					"cannot reliably obtain the current user name from the operating system, " + t.getMessage());
		} // end try-catch
		return osUser;
	}
	
	/**
	 * Tries, in order: the class whose main is at the bottom of some thread's stack, then the
	 * runtime MXBean name, then JNDI java:app/AppName.
	 */
	static public String getApplicationName() throws ProtectorException {		
		/* Get application name */
		String appName = null;

		/* Get a list of all stack traces that are running in Java */
		Map<Thread, StackTraceElement[]> mapOfStackTraces = null;

		mapOfStackTraces = Thread.getAllStackTraces();

		/*
		 * Loop through the threads and their stack traces and find the main
		 * method in order to obtain the class name that contains the method.
		 * This is BEST case but cannot be guaranteed.
		 */
		for (StackTraceElement[] ste : mapOfStackTraces.values()) {

			if (ste.length == 0) {
				continue; /* No entries. move on */
			}

			// The last element is the frame the thread started in. Map order is unspecified, so if
			// several threads began in main, any one may be picked.
			StackTraceElement steElement = ste[ste.length - 1];

			/* Check to see if the method called was "main" */
			if (steElement.getMethodName().equals("main")) {

				/*
				 * We got it so save name and break essentially leaving the for
				 * loop
				 */
				appName = steElement.getClassName();

				break;
			}
		}

		/* If the name of the Java application was not found, set it */
		if (null == appName) {
			/*
			 * If we get here no main method was run and we tried... Use back-up
			 * process. This is NEXT best we can do but is very generic...
			 * SHOULD WORK
			 */
			appName = ManagementFactory.getRuntimeMXBean().getName();
		}

		/* If we still don't have a name then go JNDI route */
		if (null == appName) {
			/*
			 * This must have been run in a managed container, try JNDI but only
			 * if needed. Will still work if above worked...
			 */
			InitialContext ic = null;

			// Reached only when the MXBean name is null. The lookup needs a JNDI provider, as in a
			// managed container.
			try {

				/* Get initial context to pass into initialize method below */
				ic = new InitialContext();

			} catch (NamingException nex) {

				throw new ProtectorException("Couldn't extract the application name, " + nex.getMessage());

			}

			/* Try retrieving the application name from JNDI */
			try {

				appName = (String) ic.lookup("java:app/AppName");

			} catch (NamingException nex) {

				throw new ProtectorException("Couldn't extract the application name, " + nex.getMessage());

			}
		}
		
		return appName;
	}
	
}
