package com.renratra.utils.address.logic;

import com.renratra.utils.Singleton;
import com.renratra.utils.address.beans.CTTArteria;
import com.renratra.utils.address.beans.CTTCodigoPostal;
import com.renratra.utils.address.beans.CTTConcelho;
import com.renratra.utils.address.beans.CTTDistrito;
import com.renratra.utils.address.beans.CTTFreguesia;
import com.renratra.utils.address.beans.CTTLocalidade;
import com.renratra.utils.address.provider.AddressDataProvider;
import com.renratra.utils.address.provider.AddressProviderTableConfiguration;
import com.renratra.utils.address.provider.CTTFileDataProvider;
import com.renratra.utils.db.DatabaseSettings;
import com.renratra.utils.db.DBManager;
import com.renratra.utils.db.Executer;
import com.renratra.utils.db.JDBCManager;
import com.renratra.utils.jdbc.DBStatementExecuter;
import com.renratra.utils.jdbc.StatementExecuterFactory;
import com.renratra.utils.sql.SQLQuery;
import com.renratra.utils.strings.UnicodeChecker;

import java.util.Vector;

/**
 * This class is the logic that performs the importing of CTT data.
 * 
 * It is seldom to be used, basically to import to a DB without this data.
 * If you need to create an application-dependent set of data, this class is
 * probably of easy extension. 
 * 
 */
public class CTTImporter
{

	/**
	 * Imports the default CTT data to the default DB using
	 * the DEFAULT_DBMANAGER

	 * @param args
	 * @throws Exception
	 */
	public static void main(String[] args) throws Exception
	{
		// The tables must exist before write(), and read() must fill the arrays before write()
		// uses them.
		try {
			
			// Initialize the generic DB
			initDB();
			
			// Create the CTTImporter and use it
			CTTImporter importer = new CTTImporter();
			importer.createTables();
			importer.read();
			importer.write();
			
		} catch (Exception ex) {
			
			// Exceptions are only printed, so main returns normally after a failure.
			System.err.println();
			System.out.println();
			ex.printStackTrace();
		}
	}
	
	/**
	 * Initializes the DB to prepare it for tests.
	 * The database comes from the settings (db.url.full or db.url.prefix/server/port/db.name, db.user, db.password)
	 * 
	 * @throws Exception
	 */
	public static void initDB() throws Exception
	{
		// Any existing default manager is closed before it is replaced below.
		if (Singleton.getInstance("DEFAULT_DBMANAGER") != null) {
			((DBManager)Singleton.getInstance("DEFAULT_DBMANAGER")).close();
		}
		Singleton.setInstance("DEFAULT_DATABASE_TYPE", "POSTGRESQL");
		DBManager manager = new JDBCManager(DatabaseSettings.url(), DatabaseSettings.user(), DatabaseSettings.password(), 7, 5, 5, new SQLQuery[]{});
		Singleton.setInstance("DEFAULT_DBMANAGER", manager);
		// Statements built through the factory run on the new manager's shared executer.
		StatementExecuterFactory.initialize(new DBStatementExecuter(manager.getSharedExecuter(CTTImporter.class)));
		UnicodeChecker.setUseDoubleSlash(true);
	}
	
	// CTT Filenames
	protected static final String DEFAULT_DISTRITOS_FILENAME = "resources/distritos.txt";
	protected static final String DEFAULT_CONCELHOS_FILENAME = "resources/concelhos.txt";
	protected static final String DEFAULT_FREGUESIAS_FILENAME = "resources/freguesias.txt";
	protected static final String DEFAULT_CODIGOS_POSTAIS_FILENAME = "resources/todos_cp.txt";
	
	// CTT Data
	protected CTTDistrito[] distritos;
	protected CTTConcelho[] concelhos;
	protected CTTLocalidade[] localidades;
	protected CTTFreguesia[] freguesias;
	protected CTTArteria[] arterias;
	protected CTTCodigoPostal[] codigosPostais;
	
	// Files used
	protected String distritosFileName;
	protected String concelhosFileName;
	protected String freguesiasFileName;
	protected String cpFileName;
	
	// The executer used to perform operations on the DB
	protected Executer EXECUTER;

	// The address provider used to perform save operations
	protected AddressDataProvider addressProvider;
	
	/**
	 * Creates a CTTImporter with the default filenames
	 * 
	 * @throws Exception
	 */
	public CTTImporter() throws Exception
	{
		this(DEFAULT_DISTRITOS_FILENAME, DEFAULT_CONCELHOS_FILENAME, DEFAULT_FREGUESIAS_FILENAME, DEFAULT_CODIGOS_POSTAIS_FILENAME);
	}
	
	/**
	 * Creates a new CTTImporter with the specified attributes
	 * @param distritosFileName
	 * @param concelhosFileName
	 * @param freguesiasFileName
	 * @param cpFileName
	 * @throws Exception
	 */
	public CTTImporter(String distritosFileName, String concelhosFileName, String freguesiasFileName, String cpFileName) throws Exception
	{
		this.distritosFileName = distritosFileName;
		this.concelhosFileName = concelhosFileName;
		this.freguesiasFileName = freguesiasFileName;
		this.cpFileName = cpFileName;
		// initDB, or some other setup of DEFAULT_DBMANAGER, must run before construction.
		// Otherwise dbm is null here.
		DBManager dbm = (DBManager) Singleton.getInstance("DEFAULT_DBMANAGER");
		EXECUTER = dbm.getSharedExecuter(this);
		addressProvider = AddressDataProvider.getProvider();
		// The provider is initialised with the default table configuration before createTables or
		// write use it.
		addressProvider.init(new AddressProviderTableConfiguration());
	}
	
	/**
	 * Reads the CTT contents from the data files used by this importer
	 * 
	 * @throws Exception
	 */
	public void read() throws Exception
	{
		CTTFileDataProvider provider = CTTFileDataProvider.getProvider();
		distritos = provider.getDistritos(distritosFileName);
		concelhos = provider.getConcelhos(concelhosFileName);
		freguesias = provider.getFreguesias(freguesiasFileName);
		// Localidades, arterias and codigos postais are all read from the same postcode file.
		localidades = provider.getLocalidades(cpFileName);
		arterias = provider.getArterias(cpFileName);
		codigosPostais = provider.getCodigosPostais(cpFileName);
	}
	
	/**
	 * Creates the tables for the address data, before invoking the write
	 * 
	 * @throws Exception
	 */
	public void createTables() throws Exception
	{
		addressProvider.createTables();
	}
	
	/**
	 * Writes the previously read data to the set DB.
	 *
	 * The tables must be created before invoking this method
	 * 
	 * @throws Exception
	 */
	public void write() throws Exception
	{
		// This one set of keys is shared by every loop below. Freguesia keys carry their own
		// prefix so they never match a localidade's key. It lasts only for this run.
		Vector<String> usados = new Vector<String>();
		
		// Distritos
		for (CTTDistrito distrito: distritos) {
			// Distritos and concelhos are checked against the DB, so running again does not insert
			// existing ones. Later levels are deduplicated only within this run.
			if (addressProvider.getDistritoIdByCodigo(distrito.getCodigo()) == null) {
				addressProvider.insertDistrito(distrito.getCodigo(), distrito.getDescricao());
			}
		}
		
		// Concelhos
		for (CTTConcelho concelho: concelhos) {
			if (addressProvider.getConcelhoIdByCodigos(concelho.getCodigo(), concelho.getCodigoDistrito()) == null) {
				// Distritos are written first, so this parent lookup can find the new rows.
				Integer distritoId = addressProvider.getDistritoIdByCodigo(concelho.getCodigoDistrito());
				addressProvider.insertConcelho(concelho.getCodigo(), concelho.getDescricao(), distritoId);
			}
		}
		
		// Localidades, skipping repeated ones
		for (CTTLocalidade localidade: localidades) {
			// Key made of distrito, concelho and localidade codes, for example "01_06_123".
			// Repeated rows from the postcode file are inserted once.
			String key = localidade.getCodigoDistrito() + "_" + localidade.getCodigoConcelho() + "_" + localidade.getCodigo();
			if (usados.contains(key)) continue; usados.add(key);
			Integer distritoId = addressProvider.getDistritoIdByCodigo(localidade.getCodigoDistrito());
			Integer concelhoId = addressProvider.getConcelhoIdByCodigos(localidade.getCodigoConcelho(), localidade.getCodigoDistrito());
			addressProvider.insertLocalidade(localidade.getCodigo(), localidade.getDescricao(), distritoId, concelhoId);
		}
		
		// Freguesias
		for (CTTFreguesia freguesia: freguesias) {
			String key = "F_" + freguesia.getCodigoDistrito() + "_" + freguesia.getCodigoConcelho() + "_" + freguesia.getCodigo();
			if (usados.contains(key)) continue; usados.add(key);
			Integer distritoId = addressProvider.getDistritoIdByCodigo(freguesia.getCodigoDistrito());
			Integer concelhoId = addressProvider.getConcelhoIdByCodigos(freguesia.getCodigoConcelho(), freguesia.getCodigoDistrito());
			addressProvider.insertFreguesia(freguesia.getCodigo(), freguesia.getDescricao(), distritoId, concelhoId);
		}
		
		// Arterias
		for (CTTArteria arteria: arterias) {
			// Arterias with an empty code are not inserted.
			if (arteria.getCodigo().length() == 0) continue;
			String key = arteria.getCodigoDistrito() + "_" + arteria.getCodigoConcelho() + "_" + arteria.getCodigoLocalidade() + "_" + arteria.getCodigo();
			if (usados.contains(key)) continue; usados.add(key);
			
			String codigo = arteria.getCodigo();
			String descricao = arteria.getDescricao();
			String tipoArteria = arteria.getTipoArteria();
			String primeiraPreposicao = arteria.getPrimeiraPreposicao();
			String titulo = arteria.getTitulo();
			String segundaPreposicao = arteria.getSegundaPreposicao();
			String designacao = arteria.getDesignacao();
			String local = arteria.getLocal();
			String troco = arteria.getTroco();
			
			Integer distritoId = addressProvider.getDistritoIdByCodigo(arteria.getCodigoDistrito());
			Integer concelhoId = addressProvider.getConcelhoIdByCodigos(arteria.getCodigoConcelho(), arteria.getCodigoDistrito());
			Integer localidadeId = addressProvider.getLocalidadeIdByCodigos(arteria.getCodigoLocalidade(), arteria.getCodigoConcelho(), arteria.getCodigoDistrito());
			addressProvider.insertRua(
				codigo, 
				descricao, 
				tipoArteria, 
				primeiraPreposicao, 
				titulo, 
				segundaPreposicao, 
				designacao, 
				local, 
				troco, 
				localidadeId, 
				concelhoId, 
				distritoId 
			);
		}
		
		// CodigosPostais
		for (CTTCodigoPostal codigo: codigosPostais) {
			String cp4 = codigo.getCodigoPostal4();
			String cp3 = codigo.getCodigoPostal3();
	
			String codigoDistrito = codigo.getCodigoDistrito();
			String codigoConcelho = codigo.getCodigoConcelho();
			String codigoLocalidade = codigo.getCodigoLocalidade();
			String codigoArteria = codigo.getCodigoArteria();
			
			// The key grows at each level, for example "1000-001", then "1000-001_11", then
			// "1000-001_11_06". Each postcode-to-parent link is therefore inserted once per
			// distinct combination.
			String key = cp4 + "-" + cp3;
			if (!usados.contains(key)) {
				addressProvider.insertCodigoPostal(cp4, cp3, codigo.getCodigoPostalLocalidade());
				usados.add(key);
			}
			
			// Uses the first id stored for this cp4/cp3. The insert above ensures at least one
			// exists.
			Integer cpId = addressProvider.getCodigosPostaisIds(cp4, cp3)[0];
						
			key += "_" + codigoDistrito;
			if (!usados.contains(key)) {
				Integer distritoId = addressProvider.getDistritoIdByCodigo(codigoDistrito);
				addressProvider.insertCodigoPostalDistrito(cpId, distritoId);
				usados.add(key);
			}
			key += "_" + codigoConcelho;
			if (!usados.contains(key)) {
				Integer concelhoId = addressProvider.getConcelhoIdByCodigos(codigoConcelho, codigoDistrito);
				addressProvider.insertCodigoPostalConcelho(cpId, concelhoId );
				usados.add(key);
			}
			key += "_" + codigoLocalidade;
			if (!usados.contains(key)) {
				Integer localidadeId = addressProvider.getLocalidadeIdByCodigos(codigoLocalidade, codigoConcelho, codigoDistrito);
				addressProvider.insertCodigoPostalLocalidade(cpId, localidadeId);
				usados.add(key);
			}
			// Rows without an arteria code get no rua link. This matches the arterias skipped at
			// insert time.
			if (codigoArteria.length() != 0) {
				key += "_" + codigoArteria;
				if (!usados.contains(key)) {
					Integer arteriaId = addressProvider.getRuaIdByCodigos(codigoArteria, codigoLocalidade, codigoConcelho, codigoDistrito);
					addressProvider.insertCodigoPostalRua(cpId, arteriaId);
					usados.add(key);
				}
			}
		}
		
	}

}
