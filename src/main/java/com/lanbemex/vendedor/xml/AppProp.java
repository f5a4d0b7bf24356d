package com.lanbemex.vendedor.xml;

import java.io.InputStream;
import java.util.Properties;

public class AppProp {
	 private static Properties props;
	 private static AppProp ap;
	// se instancia la clase de properties para obtener los datos de configuración
	private AppProp(){
		// Resource loading errors are only printed, so props stays empty and every getProperty
		// call returns null.
		try{
			props = new Properties();
			InputStream is = this.getClass().getResourceAsStream("/com/lanbemex/vendedor/util/xml.properties");
			props.load(is);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	// este método instancia la clase properties
	public static AppProp getAppProperties(){
		// Lazily builds one instance; props is static and is loaded once, by that first
		// construction.
		if(ap==null){
			ap = new AppProp();
		}
		return ap;
	}
	// este método regresa el valor de las propiedades
	public Properties getProps(){
		return props;
	}
}
