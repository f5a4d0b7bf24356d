package com.lanbemex.vendedor.util;

import com.sysavik.vendedor.vo.Caixa;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import org.apache.log4j.Logger;

public class XMLUtil {

	private static final Logger log = Logger.getLogger(XMLUtil.class);

	public static void serializaCaixaXML(Caixa caixa) throws IOException {
		// Crear array de bytes grande para almacenar objeto XML
		ByteArrayOutputStream lbyteArr = new ByteArrayOutputStream();
		// Crear compresor
		Deflater miCompresor = new Deflater(Deflater.BEST_SPEED, true);
		// The true flag makes this raw deflate with no zlib header, so the data can be read back
		// only with new Inflater(true), as deserializaObjetoXML does.
		DeflaterOutputStream dos = new DeflaterOutputStream(lbyteArr, miCompresor);
		// Crear ObjectoOutputStream para escribir inputputStream del DeflaterOutputputStream para escribir al array de bytes
		ObjectOutputStream lOOutStrm = new ObjectOutputStream(dos);
		// Escribe objeto al compresor
		lOOutStrm.writeObject(caixa);
		// Closing here finishes the deflater and flushes its last block; reading lbyteArr before
		// this would give truncated data.
		lOOutStrm.close();
		// Obtener el array de bytes del objetivo
		byte[] m_array = lbyteArr.toByteArray();

		log.info("Serializando caixa XML");
		ObjectOutputStream outObj = null;
		File file = new File("vendedor/data/");

		// Criar diretórios caso não existam.
		if (!file.exists())
			log.info("Diretórios criados? " + file.mkdirs());
		try {
			if (file.exists()) {
				log.info("Existe caminho: " + file.getPath());
			} else {
				log.info("Não existe caminho: " + file.getPath());
			}
			// The file holds a Java-serialized byte[] of compressed data despite the .xml name;
			// deserializaObjetoXML(String) reads it back.
			FileOutputStream outStream = new FileOutputStream(file.getPath() + "/caixa.xml");
			log.info("out arquivo: " + file.getPath() + "/caixa.xml");
			outObj = new ObjectOutputStream(outStream);

			// Escreve o Obj1 (Array de Bytes) no arquivo
			outObj.writeObject(m_array);
			outObj.flush();
			outObj.close();
			outStream.flush();
			outStream.close();

			log.info("XML Caixa serializado");
		} catch (FileNotFoundException e) {
			log.error(e);
			throw e;
		} catch (Exception e) {
			log.error(e);
			throw e;
		}

	}

	/**
	 * Synchronized on the class together with deserializaObjetoXML(String), so within this JVM a
	 * read never overlaps a write.
	 */
	public synchronized static void serializaObjetoXML(Object obj, String caminho, String nomeArquivo) {
		// Crear array de bytes grande para almacenar objeto XML
		ByteArrayOutputStream lbyteArr = new ByteArrayOutputStream();
		// Crear compresor
		Deflater miCompresor = new Deflater(Deflater.BEST_SPEED, true);
		DeflaterOutputStream dos = new DeflaterOutputStream(lbyteArr, miCompresor);
		byte[] m_array = null;
		File file = null;
		try {
			// Crear ObjectoOutputStream para escribir inputputStream del
			// DeflaterOutputputStream para escribir al array de bytes
			ObjectOutputStream lOOutStrm = new ObjectOutputStream(dos);
			// Escribe objeto al compresor
			lOOutStrm.writeObject(obj);
			lOOutStrm.close();
			// Obtener el array de bytes del objetivo
			m_array = lbyteArr.toByteArray();
			// Missing directories are created; the false flag below overwrites any existing file
			// rather than appending.
			file = new File(caminho);
			if (!file.exists())
				file.mkdirs();
			// Crea un archivo de salida
			FileOutputStream outStream = new FileOutputStream(file.getPath() + "/" + nomeArquivo, false);
			// Crea un ObjectOutputStream para el outStream
			ObjectOutputStream outObj = new ObjectOutputStream(outStream);
			// Escribe el Obj1 (Array de Bytes) en el outObj (salida de flujo de
			// byte)
			outObj.writeObject(m_array);
			outObj.flush();
			outObj.close();
			outStream.flush();
			outStream.close();
		} catch (IOException eIo) {
			// Failures are logged and swallowed.
			log.error(eIo);
		}
	}

	/**
	 * Reverses serializaObjetoXML: an outer object stream holds a byte[], which is inflated with
	 * nowrap true and then deserialized. A first object that is not a byte[] throws
	 * ClassCastException.
	 */
	@SuppressWarnings("resource")
	public synchronized static Object deserializaObjetoXML(String arquivo) throws FileNotFoundException, IOException,
			ClassNotFoundException {
		Object miObjeto = null;
		File file = new File(arquivo);
		// Crea un flujo de entrada de archivos a partir del archivo
		ObjectInputStream objin = new ObjectInputStream(new FileInputStream(file));
		// Crear un descompresor
		Inflater inf = new Inflater(true);
		// Coge a un Obj1 (matriz de bytes) en el flujo de entrada(objin)
		byte[] pbyteArr = (byte[]) objin.readObject();
		// Crear flujo de preparación de entrada
		InflaterInputStream iis = new InflaterInputStream(new ByteArrayInputStream(pbyteArr), inf);
		// Crear ObjectInputStream para lograr un objeto de entrada de flujo
		ObjectInputStream in = new ObjectInputStream(iis);
		// Leer el objeto del flujo de entrada
		miObjeto = in.readObject();
		in.close();
		objin.close();
		return miObjeto;
	}

	/**
	 * Closes the stream it is given, so the caller must not use objin afterwards. Unlike the file
	 * overload, it is not synchronized.
	 */
	@SuppressWarnings("resource")
	public static Object deserializaObjetoXML(ObjectInputStream objin) throws FileNotFoundException, IOException,
			ClassNotFoundException {
		Object miObjeto = null;

		// Crear un descompresor
		Inflater inf = new Inflater(true);
		// Coge a un Obj1 (matriz de bytes) en el flujo de entrada(objin)
		byte[] pbyteArr = (byte[]) objin.readObject();

		// Crear flujo de preparación de entrada
		InflaterInputStream iis = new InflaterInputStream(new ByteArrayInputStream(pbyteArr), inf);

		// Crear ObjectInputStream para lograr un objeto de entrada de flujo
		ObjectInputStream in = new ObjectInputStream(iis);

		// Leer el objeto del flujo de entrada
		miObjeto = in.readObject();
		in.close();
		objin.close();
		return miObjeto;
	}
}
