/*
 * Reads identity data from a citizen card through the pteid native library and returns it in a
 * DadosCCBean. The single instance loads the native library when it is built; if the system cannot
 * find it, a zip for the current OS is extracted, java.library.path is extended and the libraries
 * are loaded from there. readCard opens a pteid session, fills the bean from the ID record and, on
 * request, the photo and address, and always closes the session. The photo is converted from its
 * on-card bytes to JPEG through a temporary file and JAI.
 */
package com.renratra.module.cc;

import com.renratra.module.cc.platforms.CCFedoraPlatform;
import com.renratra.module.cc.platforms.CCPlatform;
import com.renratra.module.cc.platforms.CCWindowsPlatform;
import com.renratra.utils.EvoZipUtils;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.files.FileUtils;
import com.renratra.utils.files.ReadFile;
import com.renratra.utils.strings.StringConverter;

import java.awt.image.RenderedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.FileImageInputStream;
import javax.media.jai.JAI;
import javax.media.jai.ParameterBlockJAI;

import pteidlib.PTEID_ADDR;
import pteidlib.PTEID_ID;
import pteidlib.PTEID_PIC;
import pteidlib.PteidException;
import pteidlib.pteid;

public class LeitorCC {

	/**
	 * Set only after a constructor call succeeds, so a failed load leaves it null and the next
	 * getInstance call tries again.
	 */
	private static LeitorCC INSTANCE = null;
	/**
	 * Number of GetAddr calls made before the address is given up.
	 */
	private final static int MAX_READ_TRY_COUNT = 3;

	private LeitorCC() throws UnsatisfiedLinkError {
		super();
		try{
			// The installed system copy is tried first; extraction only happens when it cannot be
			// found.
			System.loadLibrary("pteidlibj");
        } catch(UnsatisfiedLinkError e){
        	installLocalLibrary();
        }
	}

	public static synchronized LeitorCC getInstance() throws UnsatisfiedLinkError {
		if (INSTANCE == null) {
			INSTANCE = new LeitorCC();
		}
		return INSTANCE;
	}

	private void installLocalLibrary() throws UnsatisfiedLinkError {
		String osName = System.getProperty("os.name").toLowerCase();
		// On Linux the extracted .so is loaded by absolute path, while on Windows the DLLs are
		// loaded by name from the extended library path.
		if (osName.indexOf("linux") > -1) {
			installLibrary(CCFedoraPlatform.getInstance());
			System.load(CCFedoraPlatform.getInstance().getLibPath() + "/pteid_jni/libpteidlibj.so");
		} else if (osName.indexOf("windows") > -1) {
			installLibrary(CCWindowsPlatform.getInstance());
			System.loadLibrary("qtcore4");
			System.loadLibrary("pteidlibopensc");
			System.loadLibrary("pteidhttps");
			System.loadLibrary("libeay32");
			System.loadLibrary("ssleay32");
			System.loadLibrary("pteidpp1_gempc");
			System.loadLibrary("pteiddlg");
			System.loadLibrary("pteidlib");
			System.loadLibrary("pteidlibj");
		} else {
			// A RuntimeException, not an UnsatisfiedLinkError, so callers that catch only link
			// errors will not see this case.
			throw new RuntimeException("Plataforma não suportada.");
		}
	}
	
	private void installLibrary(CCPlatform platform) {
		if(platform!=null) {
			String zip = platform.getZipPath();
			String dest = platform.getInstallPath();
			// With no zip path nothing is extracted and the library path is left unchanged.
			if(zip!=null) {
				File zipFile = new File(zip);
				// A zip path that names a real file is used directly; otherwise the same string is
				// looked up as a classpath resource.
				if(zipFile.isFile()){
					// tem de extrair do sistema de ficheiros
					EvoZipUtils.unzip(zip, dest);
				} else {
					// tem de se ir buscar o ficheiro como resource
					InputStream is = this.getClass().getClassLoader().getResourceAsStream(zip);
					try{
						// converte em byte array
						byte []b = ReadFile.readStreamToByteArray(is,is.available(),zip);
						// cria um ficheiro temporário
						File f = File.createTempFile("cc_install",".zip");
						// The copied zip is only needed until extraction and is removed when the
						// JVM exits.
						f.deleteOnExit();
						// salva o ficheiro temporário
						ReadFile.readByteArrayToFile(b, f);
						// extrai o ficheiro temporário
						EvoZipUtils.unzip(f.getAbsolutePath(), dest);
					}catch(Exception e){
						// Failures are logged, not thrown, so the load that follows is what
						// reports a missing library.
						ErrorLogger.logException(e);
					}
				}
				// adiciona o directório das bibliotecas ao java.library.path
				setJavaLibraryPath(platform);
			}
		}
	}
	
	private void setJavaLibraryPath(CCPlatform platform) {
		String libraryPath = System.getProperty("java.library.path");
		if(libraryPath!=null 
				&& !libraryPath.endsWith(File.pathSeparator)) {
			libraryPath+=File.pathSeparator;
		}
		libraryPath += platform.getLibPath();
		System.setProperty("java.library.path", libraryPath);
		// força o ClassLoader a reler o java.library.path
		try {
		    Field fieldSysPath = ClassLoader.class.getDeclaredField( "sys_paths" );
		    fieldSysPath.setAccessible( true );
		    // Clearing the cached search paths makes the next loadLibrary call rebuild them from
		    // the updated property.
		    fieldSysPath.set( null, null );
		}catch (Exception ex) {
			ErrorLogger.logException(ex);
		}
	}
	
	
	public DadosCCBean readCard() throws CCNoCardException {
		return readCard(false, false);
	}

	/**
	 * Exceptions are logged rather than thrown except for the two PteidException statuses below,
	 * so callers may get a bean that is empty or only partly filled.
	 */
	public DadosCCBean readCard(boolean readPicture, boolean readMorada) throws CCNoCardException {
		DadosCCBean dados = new DadosCCBean();
		try {
			pteid.Init("");
			// Called between Init and GetID, so the setting applies to the reads in this session.
			pteid.SetSODChecking(true);

			PTEID_ID idData = pteid.GetID();

			if(idData!=null) {
				dados.setName(StringConverter.toCamelCase(idData.firstname + " " + idData.name));
				dados.setBirthDate(idData.birthDate);
				// Drops the last character of the card number, so a value of length 9 keeps its
				// first 8 characters.
				dados.setNumBI(idData.numBI.substring(0, idData.numBI.length() - 1));
				dados.setValidityDate(idData.validityDate);
				dados.setNationality(StringConverter.toCamelCase(idData.nationality));
				dados.setNumNIF(idData.numNIF);
				dados.setNumSNS(idData.numSNS);
				dados.setSex(idData.sex);
				if (readPicture) {
					PTEID_PIC picData = pteid.GetPic();
					if(picData!=null) {
						readPicture(dados, picData.picture);
					}
				}
				if (readMorada) {
					readMorada(dados);
				}
			}

		} catch (PteidException e) {
			ErrorLogger.logException(e);
			// Status -1101 is reported as no card reader found and -1104 as a plain
			// CCNoCardException; any other status falls through and the bean is returned.
			switch (e.getStatus()) {
				case -1104:
					throw new CCNoCardException();
				case -1101:
					throw new CCNoCardException("Não foi encontrado nenhum leitor de cartões de cidadão.", e);
			}
		} catch (Exception e) {
			ErrorLogger.logException(e);
		} finally {
			try{
				// Runs after every outcome, including the rethrown no-card cases, so the session
				// is closed before control leaves.
				pteid.Exit(0);
			}catch(Exception e){
				ErrorLogger.logException(e);
			}
		}

		return dados;
	}

	private void readMorada(DadosCCBean into) throws Exception {
		// A null address is retried up to three times; if all three calls return null the bean is
		// left unchanged and LeuMorada stays unset.
		for (int attemptCount = 0; attemptCount < MAX_READ_TRY_COUNT; attemptCount++) {
			PTEID_ADDR adData = pteid.GetAddr();
			if (adData == null) {
				continue;
			}
			into.setLeuMorada(true);
			// Street type, street, building, door and floor are joined with single spaces before
			// camel-casing.
			into.setMorada(StringConverter.toCamelCase(adData.streettype + " "
					+ adData.street + " " + adData.building + " "
					+ adData.door + " " + adData.floor));
			into.setDistrito(StringConverter.toCamelCase(adData.districtDesc));
			into.setConcelho(StringConverter.toCamelCase(adData.municipalityDesc));
			into.setFreguesia(StringConverter.toCamelCase(adData.freguesiaDesc));
			into.setCp4(adData.cp4);
			into.setCp3(adData.cp3);
			into.setLocalidade(StringConverter.toCamelCase(adData.locality));
			break;
		}
	}

	private void readPicture(DadosCCBean into, byte[] jp2Data) {
		try {
			// The .jp2 suffix matters because the file-based overload picks its image reader by
			// the file extension.
			File destFile = File.createTempFile("fotocc", ".jp2");
			destFile.deleteOnExit();
			FileOutputStream oFile = new FileOutputStream(destFile);
			try {
				oFile.write(jp2Data);
			} finally {
				oFile.close();
			}
			
			// Any failure here is logged and leaves the bean's picture unset.
			into.setPicture(readPicture(destFile));
		}catch (Exception e) {
			ErrorLogger.logException(e);
		}
	}

	private byte[] readPicture(File fromFile) {
		byte[] result = null;
		if (fromFile != null) {
			ByteArrayOutputStream temp = new ByteArrayOutputStream();
			ImageReader mReader = null;
			FileImageInputStream mInput = null;
			try {
				String extension = FileUtils.getExtension(fromFile.getName());

				// Throws when no reader matches the suffix; that RuntimeException is not caught
				// here and reaches the caller's catch.
				mReader = getReader(extension);
				mInput = new FileImageInputStream(fromFile);
				mReader.setInput(mInput);

				ParameterBlockJAI pbjRead = new ParameterBlockJAI("ImageRead");

				pbjRead.setParameter("Input", fromFile.getAbsolutePath());
				pbjRead.setParameter("Reader", mReader);

				RenderedImage image = JAI.create("ImageRead", pbjRead);

				// Encodes the decoded image as JPEG into the in-memory stream.
				JAI.create("encode", image, temp, "jpeg", null);
			} catch (IOException e) {
				ErrorLogger.logException(e);
			} finally {
				if (mReader != null) {
					mReader.dispose();
				}
				if (mInput != null) {
					try {
						mInput.close();
					} catch (IOException e) {
						ErrorLogger.logException(e);
					}
				}
			}
			// After an IOException this still returns the bytes written so far, which may be an
			// empty array; only a null file gives null.
			result = temp.toByteArray();
		}
		return result;
	}

	private ImageReader getReader(String suffix) {
		ImageReader temp = null;
		Iterator<ImageReader> readers = ImageIO.getImageReadersBySuffix(suffix);
		// All matching readers are walked and the last one is kept.
		while (readers.hasNext()) {
			temp = readers.next();
		}
		if (temp == null) {
			throw new RuntimeException("Cannot find associated reader for "
					+ suffix);
		}
		return temp;
	}

	public static void main(String[] args) {
		try {
			// Reads only the ID record, without picture or address, and prints two of its fields;
			// link errors are caught too, since Throwable is caught.
			DadosCCBean dados = LeitorCC.getInstance().readCard(false, false);
			System.out.println("name : " + dados.getName());
			System.out.println("birthdate : " + dados.getBirthDate());
		} catch (Throwable e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
	}

}
