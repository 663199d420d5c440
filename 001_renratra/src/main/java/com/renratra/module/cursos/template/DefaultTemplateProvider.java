/*
 * Maps template names to resource paths and builds the XML data trees used to print trainee and
 * trainer certificates. Trainer XML is handed entirely to CursosLogic. Trainee XML is built here
 * from the first selected trainee: it looks up the trainee, the linked person, a certificate
 * number and the hospital, ARS and sub-region names, and checks the required personal fields
 * before adding course data and the current date. When no trainees are given, a placeholder tree
 * with fixed label text is returned instead. The trainee path returns null whenever a required
 * value is missing or the course data cannot be filled.
 */
package com.renratra.module.cursos.template;

import com.renratra.module.cursos.CursosDataProvider;
import com.renratra.module.cursos.CursosLogic;
import com.renratra.module.cursos.data.CurArsData;
import com.renratra.module.cursos.data.CurCursosData;
import com.renratra.module.cursos.data.CurFormandosData;
import com.renratra.module.cursos.data.CurHospitaisData;
import com.renratra.resources.EvoResourceLoader;
import com.renratra.swing.frame.EvoFrame;
import com.renratra.type.entity.EntidadeInterface;
import com.renratra.type.person.PessoaDocumentoConstants;
import com.renratra.type.person.PessoaDocumentoInterface;
import com.renratra.type.person.PessoaInterface;
import com.renratra.type.person.PessoasProviderFactory;
import com.renratra.utils.Singleton;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.tables.ColumnizedObjectArray;
import com.renratra.utils.ui.DialogException;
import com.renratra.utils.xml.SimpleXMLElement;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.JOptionPane;

public class DefaultTemplateProvider implements TemplateProviderInterface,
		PessoaDocumentoConstants {
	/**
	 * Name-to-path map filled by setTemplate; a name that was never registered yields null from
	 * both getters, and a later setTemplate with the same name replaces the path.
	 */
	private final Map<String, String> TEMPLATES = new HashMap<String, String>();
	public final static SimpleDateFormat D_F = new SimpleDateFormat(
			"dd-MM-yyyy");

	public static final String CERTIFICADO_FORMANDO_XML_NAME = "certificado_formando";
	public static final String CERTIFICADO_FORMADOR_XML_NAME = "certificado_formador";

	/**
	 * Fetched once per instance and used for every trainee, hospital, ARS, sub-region and
	 * certificate-number lookup below.
	 */
	private final CursosDataProvider cursosProvider = CursosDataProvider
			.getProvider();

	public DefaultTemplateProvider() {

	}

	public void setTemplate(String name, String path) {
		TEMPLATES.put(name, path);
	}

	@Override
	public InputStream getTemplate(String name) throws Exception {
		// Resolves the name through the map first, then loads the resource found at that path.
		return EvoResourceLoader.loadResource(TEMPLATES.get(name));
	}

	@Override
	public String getTemplateFileName(String name) throws Exception {
		return TEMPLATES.get(name);
	}

	@Override
	public SimpleXMLElement getXMLForImpressaoFormador(boolean visualizar,
			CurCursosData curso, EvoFrame parent,
			List<ColumnizedObjectArray> formadores) throws Exception {

		// The trainer case keeps no logic of its own; the course, rows and preview flag go
		// straight to CursosLogic.
		return CursosLogic.getInstance().getXMLForImpressao(parent, curso,
				formadores, visualizar);
	}

	@Override
	public SimpleXMLElement getXMLForImpressaoFormando(boolean visualizar,
			CurCursosData curso, EvoFrame parent,
			List<ColumnizedObjectArray> formandos) throws Exception {
		SimpleXMLElement xml = null;
		// a substituicao regra geral e feita com valores dos formandos
		// para teste, caso nao hajam formandos, gerar um XML para o objetivo
		// funcionar
		if (formandos != null && !formandos.isEmpty()) {
			// Only the first selected row is used, and its ID picks the trainee; any further rows
			// are ignored.
			CurFormandosData formando = cursosProvider.getFormandoByID(formandos
					.get(0).getID());
			PessoaInterface pessoa = cursosProvider
					.getPessoaFromFormando(formando);

			// A null number means getNumeroCertificado has already shown an error dialog, so this
			// returns without a second message.
			Integer numero = getNumeroCertificado(formando.getId(),
					curso.getId());

			if (numero == null)
				return null;

			String numCertificado = numero.toString();

			Calendar cal = Calendar.getInstance();
			// The first two characters of the year are dropped, so a four-digit year keeps its
			// last two digits and certificate 57 becomes "57/" followed by those digits.
			String year = "" + cal.get(Calendar.YEAR);
			year = year.substring(2, year.length());

			numCertificado += "/" + year;

			// Required fields are checked one by one in this order; the first missing one shows an
			// error dialog on parent and returns null, so later fields are not checked.
			String nomePessoa = getNomePessoa(pessoa);

			if (nomePessoa == null) {
				JOptionPane
						.showMessageDialog(
								parent,
								"O nome do formando tem de estar preenchido!",
								"Erro", JOptionPane.ERROR_MESSAGE, null);
				return null;
			}

			// Hospital, ARS and sub-region are optional and are never validated; a missing one
			// just leaves its element out.
			String hospital = getHospital(formando);
			String ars = getArs(formando);
			String subRegiao = getSubRegiao(formando);

			String profissao = pessoa.getProfissao();

			if (profissao == null) {
				JOptionPane.showMessageDialog(parent,
						"A profissão do formando tem de estar preenchida!",
						"Erro", JOptionPane.ERROR_MESSAGE, null);
				return null;
			}

			String naturalidade = pessoa.getNaturalidade();
			if (naturalidade == null) {
				JOptionPane.showMessageDialog(parent,
						"A naturalidade do formando tem de estar preenchida!",
						"Erro", JOptionPane.ERROR_MESSAGE, null);
				return null;
			}

			String dataNascimento = getDataNascimento(pessoa);

			if (dataNascimento == null) {
				JOptionPane.showMessageDialog(parent,
						"A data de nascimento do formando tem de estar preenchida",
						"Erro", JOptionPane.ERROR_MESSAGE, null);
				return null;
			}

			String nacionalidade = getNacionalidade(pessoa);

			if (nacionalidade == null) {
				JOptionPane.showMessageDialog(parent,
						"A nacionalidade do formando tem de estar preenchida",
						"Erro", JOptionPane.ERROR_MESSAGE, null);
				return null;
			}

			String documento = getDocumentoText(pessoa);
			if (documento == null) {
				JOptionPane
						.showMessageDialog(
								parent,
								"O formando tem de ter dados preenchidos de pelo menos um documento (BI, Cartão de Cidadão...)",
								"Erro", JOptionPane.ERROR_MESSAGE, null);
				return null;
			}

			xml = new SimpleXMLElement(CERTIFICADO_FORMANDO_XML_NAME);
			xml.addContent(new SimpleXMLElement("numero_certificado",
					numCertificado));
			// In preview mode the signature file name is empty, so the printed preview carries no
			// signature image.
			xml.addContent(new SimpleXMLElement("signature_filename1",
					visualizar ? "" : "signature1.png"));
			xml.addContent(new SimpleXMLElement("nome_pessoa", nomePessoa));

			xml.addContent(new SimpleXMLElement("profissao", profissao));

			xml.addContent(new SimpleXMLElement("naturalidade", naturalidade));
			xml.addContent(new SimpleXMLElement("data_nascimento",
					dataNascimento));
			xml.addContent(new SimpleXMLElement("nacionalidade", nacionalidade));
			if (ars != null)
				xml.addContent(new SimpleXMLElement("ars", ars));

			if (subRegiao != null)
				xml.addContent(new SimpleXMLElement("sub_regiao", subRegiao));

			// Hospital is written only when neither an ARS nor a sub-region name was found, so a
			// trainee with any regional link shows that link instead.
			if (hospital != null && ars == null && subRegiao == null) {
				xml.addContent(new SimpleXMLElement("hospital", hospital));
			}
			xml.addContent(new SimpleXMLElement("documento", documento));

			try {

				// fillDadosCurso adds the course elements; a false return or any exception
				// discards the whole tree and the method returns null.
				if (CursosLogic.getInstance().fillDadosCurso(parent, xml,
						curso, null)) {
					// The date comes from the shared "TODAY" object in Singleton, not the system
					// clock, and is written with Portuguese month names as day "de" month "de"
					// year.
					Date today = (Date) Singleton.getInstance("TODAY");
					SimpleXMLElement dataCorrenteElement = new SimpleXMLElement(
							"data_corrente", new SimpleDateFormat(
									"dd' de 'MMMM' de 'yyyy", new Locale("pt",
											"PT")).format(today));
					xml.addContent(dataCorrenteElement);

					System.out.println("XML: " + xml.toString());
				} else {
					xml = null;
				}
			} catch (Exception ex) {
				ErrorLogger.logException(ex);
				xml = null;
			}
		} else {
			// With no selected trainees, a placeholder tree is built so the template can still be
			// filled and tried.
			xml = generateXMLTesteFormando(parent, curso);
		}
		return xml;
	}

	/**
	 * Gives the birth date as dd/MM/yyyy text, or null when none is set, which the caller treats
	 * as a missing field.
	 */
	public String getDataNascimento(PessoaInterface pessoa) {
		String result = null;

		Date dataNascimento = pessoa.getDataNascimento();

		if (dataNascimento != null) {
			SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
			result = format.format(dataNascimento);
		}

		return result;
	}

	/**
	 * Looks up the nationality text by the person's country ID; a null ID or a failed lookup
	 * (logged) gives null, which the caller reports as missing.
	 */
	public String getNacionalidade(PessoaInterface pessoa) {
		String result = null;

		Integer paisID = pessoa.getNacionalidadeId();

		if (paisID != null) {
			try {
				result = PessoasProviderFactory.getProvider()
						.getNacionalidadeByPaisID(paisID);
			} catch (Exception e) {
				ErrorLogger.logException(e);
			}

		}
		return result;
	}

	/**
	 * Gives null when no hospital matches the trainee's hospital ID.
	 */
	private String getHospital(CurFormandosData formando) {
		String result = null;

		CurHospitaisData hospital = cursosProvider
				.getHospitalByID(formando.getHospital_id());

		if (hospital != null)
			result = hospital.getNome();

		return result;
	}

	/**
	 * Unlike the other lookups, exceptions from getARSByID are not caught here and reach the
	 * caller of getXMLForImpressaoFormando.
	 */
	private String getArs(CurFormandosData formando) throws Exception {
		String result = null;

		CurArsData ars = cursosProvider.getARSByID(formando.getArs_id());

		if (ars != null)
			result = ars.getNome();

		return result;
	}

	private String getSubRegiao(CurFormandosData formando) {
		String result = null;

		EntidadeInterface subRegiao = cursosProvider
				.getSubRegiaoByID(formando.getSub_regiao_id());

		if (subRegiao != null)
			result = subRegiao.getDescricao();

		return result;
	}

	/**
	 * Scans the person's documents in order and stops at the first usable one: its number must be
	 * non-empty and, for type 1, it must also have an issue date. For type 1 the text reads like
	 * "Bilhete de Identidade Nº 123, Emitido por <local> em <dd/MM/yyyy>"; other types give only
	 * the label, "Nº" and the number. The result is null when no document qualifies, when there
	 * are none, or when the lookup fails (logged).
	 */
	private String getDocumentoText(PessoaInterface pessoa) {
		String numString = null;
		String localString = null;
		Date data = null;
		String dataString = null;
		String documentoString = null;
		boolean bi = true;

		try {
			PessoaDocumentoInterface[] documentos = PessoasProviderFactory
					.getProvider().getDocumentosForPessoa(pessoa.getId());

			if (documentos != null) {
				for (PessoaDocumentoInterface doc : documentos) {
					numString = doc.getNumero();
					localString = doc.getLocal_emissao();
					data = doc.getData_emissao();
					dataString = null;

					if (data != null) {
						SimpleDateFormat format = new SimpleDateFormat(
								"dd/MM/yyyy");
						dataString = format.format(data);
					}

					// Type IDs 1 to 5 map to Portuguese document labels.
					switch (doc.getTipo_id()) {
					case 1:
						documentoString = "Bilhete de Identidade";
						break;
					case 2:
						documentoString = "Cartão de Cidadão";
						break;
					case 3:
						documentoString = "Passaporte";
						break;
					case 4:
						documentoString = "Visto de Trabalho";
						break;
					case 5:
						documentoString = "Outro";
						break;
					}

					// tipo 1 = Bilhete de Identidade
					bi = doc.getTipo_id() == 1;

					// A type-1 document without an issue date is treated as having no number, so
					// the loop moves on to the next document.
					if (bi && (dataString == null || dataString.trim().isEmpty()))
						numString = null;

					if (numString == null || "".equals(numString))
						continue;
					else
						break;
				}

			}
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}

		// The checks are repeated on the values left from the last document examined, so a loop
		// that ends without a usable document returns null.
		return numString == null || numString.trim().isEmpty() || (bi && (dataString == null || dataString.trim().isEmpty())) ? null
				: documentoString + " N" + 'º' + " " + numString
						+ (bi ? (", Emitido por " + localString + " em " + dataString)
								: "");
	}

	/**
	 * Returns the person's value unchanged, null included.
	 */
	public String getSexo(PessoaInterface pessoa) {
		String result = pessoa.getSexo();

		return result == null ? null : result;

	}

	public String getNomePessoa(PessoaInterface pessoa) {
		return pessoa.getNome();
	}

	/**
	 * Asks the provider for this trainee and course's number with the flag set to true; on failure
	 * it shows an exception dialog and returns null.
	 */
	public Integer getNumeroCertificado(Integer formandoId, Integer cursoId) {
		try {
			return cursosProvider.getNumeroCertificado(formandoId, cursoId,
					true);
		} catch (Exception ex) {
			DialogException.showExceptionMessage(ex,
					"Erro a obter número de certificado", true);
		}
		return null;
	}

	/**
	 * Writes the same elements as the real trainee path, with uppercase placeholder text and an
	 * empty signature, and includes hospital, ARS and sub-region together. Failures in filling the
	 * course data are only logged, so the date is still added and the tree is returned.
	 */
	public SimpleXMLElement generateXMLTesteFormando(EvoFrame parent,
			CurCursosData curso) {
		SimpleXMLElement xml = new SimpleXMLElement(
				CERTIFICADO_FORMANDO_XML_NAME);
		xml.addContent(new SimpleXMLElement("numero_certificado", "NUMERO"));
		xml.addContent(new SimpleXMLElement("signature_filename1", ""));
		xml.addContent(new SimpleXMLElement("nome_pessoa", "NOME"));

		xml.addContent(new SimpleXMLElement("profissao", "PROFISSAO"));

		xml.addContent(new SimpleXMLElement("naturalidade", "NATURALIDADE"));
		xml.addContent(new SimpleXMLElement("data_nascimento",
				"DATA NASCIMENTO"));
		xml.addContent(new SimpleXMLElement("nacionalidade", "NACIONALIDADE"));
		xml.addContent(new SimpleXMLElement("ars", "ARS"));

		xml.addContent(new SimpleXMLElement("sub_regiao", "SUB REGIAO"));

		xml.addContent(new SimpleXMLElement("hospital", "HOSPITAL"));
		xml.addContent(new SimpleXMLElement("documento", "DOCUMENTO"));
		try {
			CursosLogic.getInstance().fillDadosCurso(parent, xml, curso, null);
		} catch (Exception ex) {
			ErrorLogger.logException(ex);
		}

		Date today = (Date) Singleton.getInstance("TODAY");
		SimpleXMLElement dataCorrenteElement = new SimpleXMLElement(
				"data_corrente", new SimpleDateFormat(
						"dd' de 'MMMM' de 'yyyy", new Locale("pt", "PT"))
						.format(today));
		xml.addContent(dataCorrenteElement);

		System.out.println("XML: " + xml.toString());
		return xml;
	}
}
