/*
 * Reads and writes questionnaire structure and answers for the UI panels. One lazily created
 * shared instance holds two collaborators taken from the Singleton registry: a shared Executer
 * that runs hand-built Select and Insert statements, and a persistence provider that loads data
 * objects by id or by column/value pairs. Most list readers first select matching ids and then
 * load each object one at a time through the persistence provider. The save and fill methods form
 * matching pairs over the qst_resposta_text, qst_resposta_radio and qst_resposta_check tables, all
 * keyed by the answer id and the resposta_questionario id.
 */
package com.renratra.questionarios;

import com.renratra.entity.ProviderInterface;
import com.renratra.questionarios.data.QstElementoData;
import com.renratra.questionarios.data.QstGrupoData;
import com.renratra.questionarios.data.QstQuestaoData;
import com.renratra.questionarios.data.QstQuestionarioData;
import com.renratra.questionarios.data.QstRespostaCheckData;
import com.renratra.questionarios.data.QstRespostaData;
import com.renratra.questionarios.data.QstRespostaQstData;
import com.renratra.questionarios.data.QstRespostaQuestionarioData;
import com.renratra.questionarios.data.QstRespostaRadioData;
import com.renratra.questionarios.data.QstRespostaTextData;
import com.renratra.questionarios.data.QstSetData;
import com.renratra.utils.Singleton;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.dataedition.persistence.Persistent;
import com.renratra.utils.db.DBManager;
import com.renratra.utils.db.Executer;
import com.renratra.utils.sql.Assignment;
import com.renratra.utils.sql.Expression;
import com.renratra.utils.sql.Field;
import com.renratra.utils.sql.Insert;
import com.renratra.utils.sql.Select;
import com.renratra.utils.sql.Select2;

import java.util.Date;
import java.util.List;

public class QuestionarioProvider {
	
	/**
	 * Monitor that getProvider synchronizes on, so that concurrent first calls cannot build two
	 * providers.
	 */
	private final static Object lock = new Object();
	
	private final Executer executer;
	
	/**
	 * The shared instance; it is null until the first getProvider call and is then reused for the
	 * life of the class.
	 */
	private static QuestionarioProvider provider = null;
	
	private final ProviderInterface<Persistent,Exception> PERSISTENCE_PROVIDER;
	
	/**
	 * Private, so instances only come from getProvider.
	 */
	private QuestionarioProvider(Executer exec,ProviderInterface<Persistent,Exception> provider){
		this.PERSISTENCE_PROVIDER = provider;
		this.executer = exec;
	}
	
	/**
	 * The unchecked cast below trusts whatever is registered under "DEFAULT_EVO_DATA_PROVIDER" to
	 * be a ProviderInterface over Persistent.
	 */
	@SuppressWarnings("unchecked")
	public static QuestionarioProvider getProvider() throws Exception {
		synchronized (lock) {

			// Checked inside the lock, so the registry lookups happen only once and later calls
			// return the same object.
			if (provider == null) {

				Executer exec = ((DBManager) Singleton
						.getInstance("DEFAULT_DBMANAGER"))
						.getSharedExecuter(QuestionarioProvider.class);
				
				ProviderInterface<Persistent, Exception> persistenceProvider = (ProviderInterface<Persistent, Exception>) Singleton.getInstance("DEFAULT_EVO_DATA_PROVIDER");
				
				provider = new QuestionarioProvider(exec,persistenceProvider);

			}
			return provider;
		}
	}

	
	public QstQuestionarioData getQuestionario(Integer idQuest)throws Exception{
		return PERSISTENCE_PROVIDER.load(QstQuestionarioData.class,idQuest);
	}
	
	/**
	 * Selects the ids of qst_grupo rows whose questionario_id matches, then loads each group by
	 * id. The result array is sized by columnLength(), with column 0 of each entry holding the id.
	 */
	public QstGrupoData[] getGrupos(Integer idQuestionario)throws Exception{
		Select select = new Select(
				new String[]{"qst_grupo"},
                new String[]{"id"},
                new Field("questionario_id").isEqual(idQuestionario), // filter
                null,
                null);
		Virtual2DArray array = executer.executeQuery(select);
		array.getObjects();
		QstGrupoData[] vQstData = new QstGrupoData[array.columnLength()];
		for(int i=0;i<array.columnLength();i++){
			vQstData[i]=PERSISTENCE_PROVIDER.load(QstGrupoData.class,array.get(i,0));
		}
		return vQstData;
	}
	
	/**
	 * Same select-then-load pattern over qst_questao filtered by grupo_id, with the select ordered
	 * by ordem and then texto, so the returned array follows that order.
	 */
	public QstQuestaoData[] getQuestoes(Integer idGrupo)throws Exception{
		Select select = new Select(
				new String[]{"qst_questao"},
                new String[]{"id"},
                new Field("grupo_id").isEqual(idGrupo), // filter
                new String[]{"ordem","texto"},
                null);
		Virtual2DArray array = executer.executeQuery(select);
		array.getObjects();
		QstQuestaoData[] vQstData = new QstQuestaoData[array.columnLength()];
		for(int i=0;i<array.columnLength();i++){
			vQstData[i]=PERSISTENCE_PROVIDER.load(QstQuestaoData.class,array.get(i,0));
		}
		return vQstData;
	}
	
	/**
	 * Loads the answer definition from the id at position (0,0) of the result, so only the first
	 * matching qst_resposta row is used.
	 */
	public QstRespostaData getResposta(Integer idQuestao)throws Exception{
		Select select = new Select(
				new String[]{"qst_resposta"},
                new String[]{"id", "questao_id"},
                new Field("questao_id").isEqual(idQuestao), // filter
                null,
                null);
		Virtual2DArray array = executer.executeQuery(select);
		return PERSISTENCE_PROVIDER.load(QstRespostaData.class,array.get(0,0));
	}
	
	/**
	 * Same as getResposta but for the qst_set row linked to an answer id. SetPanel is built from
	 * this result.
	 */
	public QstSetData getSetResposta(Integer idResposta)throws Exception{
		Select select = new Select(
				new String[]{"qst_set"},
                new String[]{"id"},
                new Field("resposta_id").isEqual(idResposta), // filter
                null,
                null);
		Virtual2DArray array = executer.executeQuery(select);
		return PERSISTENCE_PROVIDER.load(QstSetData.class,array.get(0,0));
	}
	
	/**
	 * Element ids for a set, ordered by ordem and then texto. SetPanel turns them, in this order,
	 * into radio or check options.
	 */
	public QstElementoData[] getElementos(Integer idSet)throws Exception{
		Select select = new Select(
				new String[]{"qst_elemento"},
                new String[]{"id","ordem"},
                new Field("set_id").isEqual(idSet), // filter
                new String[]{"ordem","texto"},
                null);
		Virtual2DArray array = executer.executeQuery(select);
		QstElementoData[] vQstData = new QstElementoData[array.columnLength()];
		for(int i=0;i<array.columnLength();i++){
			vQstData[i]=PERSISTENCE_PROVIDER.load(QstElementoData.class,array.get(i,0));	
		}
		return vQstData;
	}
	
	/**
	 * Loads every qst_resposta_check row for an answer id, across all resposta_questionario ids.
	 */
	public QstRespostaCheckData[] getElementoCheck(Integer idResposta)throws Exception{
		Select select = new Select(
				new String[]{"qst_resposta_check"},
                new String[]{"id"},
                new Field("resposta_id").isEqual(idResposta), // filter
                null,
                null);
		Virtual2DArray array = executer.executeQuery(select);
		QstRespostaCheckData[] vQstData = new QstRespostaCheckData[array.columnLength()];
		for(int i=0;i<array.columnLength();i++){
			vQstData[i]=PERSISTENCE_PROVIDER.load(QstRespostaCheckData.class,array.get(i,0));
		}
		return vQstData;
	}
	
	/**
	 * Inserts the header row that links a user to a questionnaire and returns the value found at
	 * (0,0) of the executer result, cast to Integer.
	 */
	public Integer saveRespostaQuestionario(Integer user_id, Integer questionario_id)throws Exception{
		Insert insert = new Insert("qst_resposta_questionario", new Assignment[]{new Assignment(new Field("user_id"), user_id), new Assignment(new Field("questionario_id"), questionario_id)});
		Virtual2DArray array = executer.executeQuery(insert);
		return (Integer) array.get(0,0);
	}
	
	public void saveText(Integer resposta_id, String resposta_texto, Integer resposta_questionario_id)throws Exception{
		Insert insert = new Insert("qst_resposta_text", new Assignment[]{new Assignment(new Field("resposta_id"), resposta_id), new Assignment(new Field("resposta_questionario_id"), resposta_questionario_id), new Assignment(new Field("resposta_texto"), resposta_texto)});
		executer.executeQuery(insert);
	}
	
	/**
	 * Writes into qst_resposta_text like saveText, but fills valor_int instead of resposta_texto.
	 * This is why fillResposta and getRespostaTextValor read integers from that table.
	 */
	public void saveInt(Integer resposta_id, Integer valorInt, Integer resposta_questionario_id)throws Exception{
		Insert insert = new Insert("qst_resposta_text", new Assignment[]{new Assignment(new Field("resposta_id"), resposta_id), new Assignment(new Field("resposta_questionario_id"), resposta_questionario_id), new Assignment(new Field("valor_int"), valorInt)});
		executer.executeQuery(insert);
	}
	
	public void saveRadio(Integer set_id, Integer resposta_id, Integer resposta_radio, Integer resposta_questionario_id)throws Exception{
		Insert insert = new Insert("qst_resposta_radio", new Assignment[]{new Assignment(new Field("set_id"), set_id), new Assignment(new Field("resposta_id"), resposta_id), new Assignment(new Field("resposta_questionario_id"), resposta_questionario_id),  new Assignment(new Field("resposta_radio"), resposta_radio)});
		executer.executeQuery(insert);
	}
	
	/**
	 * Inserts one qst_resposta_check row per selected value, each with the same set, answer and
	 * resposta_questionario ids. An empty array inserts nothing.
	 */
	public void saveCheck(Integer set_id, Integer resposta_id, Integer[] resposta_check, Integer resposta_questionario_id)throws Exception{
		for(int i=0; i<resposta_check.length;i++){
			Insert insert = new Insert("qst_resposta_check", new Assignment[]{new Assignment(new Field("set_id"), set_id), new Assignment(new Field("resposta_id"), resposta_id), new Assignment(new Field("resposta_questionario_id"), resposta_questionario_id), new Assignment(new Field("resposta_check"), resposta_check[i])});
			executer.executeQuery(insert);
		}
	}
	
	/**
	 * The column read depends on tipo: "CHAR" reads resposta_texto, and any other value reads
	 * valor_int. For example, a stored valor_int of 42 is returned as "42".
	 */
	public String fillResposta(Integer resposta_questionario_id, Integer resposta_id, String tipo)throws Exception{
		String field = "CHAR".equals(tipo) ? "resposta_texto" : "valor_int";
		Select select = new Select(
				new String[]{"qst_resposta_text"},
                new String[]{"id", field},
                (new Field("resposta_questionario_id").isEqual(resposta_questionario_id)).and(new Field("resposta_id").isEqual(resposta_id)), // filter
                null,
                null);
		Virtual2DArray array = executer.executeQuery(select);
		if( "CHAR".equals(tipo))
			return (String)array.get(0,1);
		else
		{
			// Without a matching row, or with a null valor_int, the result is null.
			if(array.columnLength()>0 && array.get(0,1)!=null)
				return array.get(0,1).toString();
			else
				return null;
		}
	}
	
	/**
	 * Returns the resposta_radio of the first row matching all three ids, or null when no row
	 * matches.
	 */
	public Integer fillRadio(Integer resposta_questionario_id, Integer resposta_id, Integer set_id)throws Exception{
		Select select = new Select(
				new String[]{"qst_resposta_radio"},
                new String[]{"id", "resposta_radio"},
                (new Field("resposta_questionario_id").isEqual(resposta_questionario_id)).and(new Field("resposta_id").isEqual(resposta_id).and(new Field("set_id").isEqual(set_id))), // filter
                null,
                null);
		Virtual2DArray array = executer.executeQuery(select);
		Integer resposta=null;
		if(array.columnLength()>0){
			resposta = (Integer)array.get(0,1);
		}
		return resposta;
	}
	
	/**
	 * Collects resposta_check from every matching row. With no match the result is an empty array,
	 * not null.
	 */
	public Integer[] fillCheck(Integer resposta_questionario_id, Integer resposta_id, Integer set_id)throws Exception{
		Select select = new Select(
				new String[]{"qst_resposta_check"},
                new String[]{"resposta_check"},
                (new Field("resposta_questionario_id").isEqual(resposta_questionario_id)).and(new Field("resposta_id").isEqual(resposta_id).and(new Field("set_id").isEqual(set_id))), // filter
                null,
                null);
		Virtual2DArray array = executer.executeQuery(select);
		Integer[] rsCheck = new Integer[array.columnLength()];
		for(int i=0;i<array.columnLength();i++){
			rsCheck[i]=(Integer)array.get(i,0);
		}
		return rsCheck;
	}
	
	/**
	 * Looks up the resposta_questionario row by questionario_id and user_id and returns its date,
	 * or null when no row is found.
	 */
	public Date getDataRespostaQuestionario(Integer questionarioID, Integer userID) throws Exception{

		QstRespostaQuestionarioData qst = PERSISTENCE_PROVIDER.load(QstRespostaQuestionarioData.class, new Object[]{questionarioID, userID}, new String[]{"questionario_id", "user_id"});
		
		Date data = null;
		if(qst != null){
			data = qst.getData();
		}
		
		return data;
	
	}
	
	/**
	 * Lists the matching rows ordered by id and returns the last one in that order. An empty list
	 * makes get(-1) throw IndexOutOfBoundsException.
	 */
	public QstRespostaQstData getRespostaQstWeb(Integer numPaciente, Integer qstID) throws InstantiationException, IllegalAccessException, Exception{
		
		List<QstRespostaQstData> respostas = this.PERSISTENCE_PROVIDER.listLoad(QstRespostaQstData.class, new Object[]{numPaciente,qstID}, new String[]{"user_id","questionario_id"}, new String[]{"id"});
		return respostas.get(respostas.size()-1);
	
	}

	public QstRespostaTextData loadRespostaText(
			Integer respostaID,Integer respostaQuestionarioID) throws Exception {
		return PERSISTENCE_PROVIDER.load(QstRespostaTextData.class, new Object[]{respostaID,respostaQuestionarioID}, new String[]{"resposta_id","resposta_questionario_id"});
	}
	
	/**
	 * Runs a raw query whose columns are id (0), resposta_texto (1) and valor_int (2). The two
	 * public readers below pick column 1 or column 2.
	 */
	private Virtual2DArray getRespostaText(Integer respostaID,Integer respostaQuestionarioID)throws Exception
	{
	    Select2 query = new Select2( 
	            new String[] {"qst_resposta_text"},
	            new Integer [0],
	            new Expression [0],
	            new String[]{"qst_resposta_text.id","qst_resposta_text.resposta_texto","qst_resposta_text.valor_int"},
	            (new Field("qst_resposta_text.resposta_id").isEqual(respostaID)).and(new Field("qst_resposta_text.resposta_questionario_id").isEqual(respostaQuestionarioID)), // filter
	            null,
	            null,
	            null,
	            null);
	       
	        
	       return executer.executeQuery(query);
	}
	
	/**
	 * Returns "" rather than null when nothing is found.
	 */
	public String getRespostaTextString(Integer respostaID,Integer respostaQuestionarioID)throws Exception
	{
		String resposta="";
		Virtual2DArray result = getRespostaText(respostaID, respostaQuestionarioID);
       if(result!=null && result.columnLength()>0)
    	   resposta=(String)result.get(0,1);
       return resposta;
	}
	
	/**
	 * Returns null when nothing is found.
	 */
	public Integer getRespostaTextValor(Integer respostaID,Integer respostaQuestionarioID)throws Exception
	{
		Integer resposta=null;
		Virtual2DArray result = getRespostaText(respostaID, respostaQuestionarioID);
       if(result!=null && result.columnLength()>0)
    	   resposta=(Integer)result.get(0,2);
       return resposta;
	}

	

	public QstRespostaRadioData loadRespostaRadio(Integer respostaID,
			Integer respostaQuestionarioID) throws Exception {
		return PERSISTENCE_PROVIDER.load(QstRespostaRadioData.class, new Object[]{respostaID,respostaQuestionarioID}, new String[]{"resposta_id","resposta_questionario_id"});
	}

	/**
	 * Passes null for the ordering, so the list comes back in whatever order the persistence
	 * provider yields.
	 */
	public List<QstRespostaCheckData> loadRespostasCheck(
				Integer respostaID,
				Integer respostaQuestionarioID) throws Exception {
		
		return PERSISTENCE_PROVIDER.listLoad(
				QstRespostaCheckData.class, 
				new Object[]{respostaID,respostaQuestionarioID}, 
				new String[]{"resposta_id","resposta_questionario_id"}, 
				null);
	}

	
	/**
	 * Loads by the explicit "id" column instead of through the plain id overload used elsewhere.
	 */
	public QstElementoData loadElemento(Integer elemID) throws Exception {
		return PERSISTENCE_PROVIDER.load(QstElementoData.class, elemID, "id");
	}
	
}
