package com.bellario.ap.java;

import java.io.InputStream;
import java.util.Properties;

public class Config {

	private Properties configFile;		//	Java config file

	/**
	 * Configuration keys
	 */
	public static final String JPEPLITE_PATH = "jni.jpeplite.path";
	public static final String COMMUNICATION_ID = "jni.communicationid";
	public static final String SESSION_TIMEOUT = "session.sessiontimeout";

	/**
	 * Constructor
	 * 
	 * @throws ProtectorException
	 */
	public Config() throws ProtectorException {

		/* Create the properties holder */
		configFile = new Properties();

		/* Read the resource file */
		try (InputStream stream = this.getClass().getClassLoader().getResourceAsStream("ApplicationProtectorJava.properties")) {
			// A missing resource or a missing jni.jpeplite.path key ends in the catch below,
			// because null reaches load or setProperty.
			configFile.load(stream);

			/* Set JPEPLITE path to system property */
			System.setProperty("jpeplite", configFile.getProperty(JPEPLITE_PATH));
		} catch (Exception exception) {
			if (isDebug()) {
				System.out.println(this.getClass().getName() + ": Failed to load configuraiton file, Class path: "
						+ System.getProperty("java.class.path"));
			}
			throw new ProtectorException("Failed to load configuraiton file, Class path: "
					+ System.getProperty("java.class.path") + ", " + exception.getMessage());
		}

	}

	/**
	 * Returns null when the key is not in the file.
	 */
	public String getString(String key) {
		/* Get value from the Java config file */
		return configFile.getProperty(key);
	}

	/**
	 * Throws NumberFormatException when the key is absent or its value is not an integer.
	 */
	public int getInt(String key) {
		/* Get value from the Java config file */
		return Integer.parseInt(configFile.getProperty(key));
	}

	/**
	 * True only when the JVM property debug equals "true", ignoring case. It is read on every
	 * call, so it can be switched at runtime.
	 */
	public static boolean isDebug() {

		String enableDeBug = "";
		boolean isDeBug = false;

		/* Is debug set */
		enableDeBug = System.getProperty("debug");

		if ((null != enableDeBug) && enableDeBug.equalsIgnoreCase("true")) {
			isDeBug = true;
		}

		return isDeBug;
	}

}
