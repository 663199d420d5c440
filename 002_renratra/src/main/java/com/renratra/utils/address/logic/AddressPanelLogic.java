package com.renratra.utils.address.logic;

import com.renratra.utils.address.provider.AddressDataProvider;
import com.renratra.utils.address.ui.AddressPanel;
import com.renratra.utils.data.IDObject;

import java.awt.Component;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.Icon;

/**
 * This class is responsible for the underlying logic and 
 * data acquisition for the AddressPanel
 * 
 */
public class AddressPanelLogic
{

	/**
	 * One logic instance per owner component. Entries are never removed, so each owner stays
	 * reachable through this map.
	 */
	private static final HashMap<Component, AddressPanelLogic> INSTANCES = new HashMap<Component, AddressPanelLogic>();

	/**
	 * Returns the logic instance for the specified owner
	 * 
	 * @param owner
	 * @return logic instance for the specified owner
	 * @throws Exception
	 */
	public static AddressPanelLogic getInstance(Component owner) throws Exception
	{
		synchronized (LOCK) {
			if (!INSTANCES.containsKey(owner)) INSTANCES.put(owner, new AddressPanelLogic(owner));
		}
			
		return INSTANCES.get(owner);
	}
	
	private static final Object LOCK = new Object();

	private final Component owner;
	private final AddressDataProvider provider;
	private AddressPanel panel;
	/**
	 * Set while a searchBy call is running. A searchBy call that arrives while it is set skips its
	 * lookup and only refreshes the enables.
	 */
	private boolean processingEvent = false;

	/**
	 * The last postcode parts searched. While lastCp4 is non-empty, the distrito, concelho,
	 * localidade and rua searches keep only entries that also match this postcode.
	 */
	private String lastCp4;
	private String lastCp3;
	
	/**
	 * The unfiltered lists last given to the panel. The filter methods always start from these, so
	 * a shorter text filter brings back entries that a longer one hid.
	 */
	private IDObject[] lastDistritos;
	private IDObject[] lastConcelhos;
	private IDObject[] lastLocalidades;
	private IDObject[] lastRuas;
	private IDObject[] lastCodigosPostais;
	
	private AddressPanelLogic(Component owner) throws Exception
	{
		this.owner = owner;
		provider = AddressDataProvider.getProvider();
	}		
	
	/**
	 * Returns the component that owns this logic
	 * 
	 * @return the component that owns this logic
	 */
	public Component getOwner()
	{
		return owner;
	}
	
	/**
	 * Returns a singleton AddressPanel instance for this logic
	 * 
	 * @param searchIcon
	 * @return singleton AddressPanel instance for this logic
	 * @throws Exception
	 */
	public AddressPanel getPanel(Icon searchIcon) throws Exception
	{
		// Only the first call builds the panel and loads all distritos. Later calls reuse it and
		// ignore searchIcon.
		if (panel == null) {
			panel = new AddressPanel(this, searchIcon);
			lastDistritos = provider.getAllDistritos();
			panel.setDistritos(lastDistritos);
		}
		
		panel.updateEnables();
		return panel;
	}

	/**
	 * Returns the selected IDObject representing a distrito
	 * 
	 * @return the selected IDObject representing a distrito
	 */
	public IDObject getDistrito()
	{
		return panel.getDistrito();
	}

	/**
	 * Returns the selected IDObject representing a concelho
	 * 
	 * @return the selected IDObject representing a concelho
	 */
	public IDObject getConcelho()
	{
		return panel.getConcelho();
	}

	/**
	 * Returns the selected IDObject representing a localidade
	 * 
	 * @return the selected IDObject representing a localidade
	 */
	public IDObject getLocalidade()
	{
		return panel.getLocalidade();
	}

	/**
	 * Returns the selected IDObject representing a rua
	 * 
	 * @return the selected IDObject representing a rua
	 */
	public IDObject getRua()
	{
		return panel.getRua();
	}

	/**
	 * Returns the selected IDObject representing a codigo postal
	 * 
	 * @return the selected IDObject representing a codigo postal
	 */
	public IDObject getCodigoPostal()
	{
		return panel.getCodigoPostal();
	}
	
	/**
	 * Called when the Codigo Postal field is changed, to searh possible 
	 * previous selections and populate previously selectable fields 
	 * with filtered codigos postais
	 * 
	 * @param cp4
	 * @param cp3
	 * @throws Exception
	 */
	public void searchByCodigoPostal(String cp4, String cp3) throws Exception
	{
		if (!processingEvent) try {
			processingEvent = true;
			lastCp4 = cp4;
			lastCp3 = cp3;
			
			if (cp4 != null && cp4.length() > 0) {
				// Each level is queried only while every level above returned exactly one entry.
				// For example, 2 distritos leaves concelhos, localidades, ruas and codigos postais
				// empty.
				boolean single = true;
				lastDistritos = provider.getDistritosByCodigoPostal(cp4, cp3);
				panel.setDistritos(lastDistritos);
				single = lastDistritos.length == 1;
				lastConcelhos = single?provider.getConcelhosByCodigoPostal(cp4, cp3):new IDObject[0];
				panel.setConcelhos(lastConcelhos);
				single &= lastConcelhos.length == 1;
				lastLocalidades = single?provider.getLocalidadesByCodigoPostal(cp4, cp3):new IDObject[0];
				panel.setLocalidades(lastLocalidades);
				single &= lastLocalidades.length == 1;
				lastRuas = single?provider.getRuasByCodigoPostal(cp4, cp3):new IDObject[0];
				panel.setRuas(lastRuas);
				single &= lastRuas.length == 1;
				lastCodigosPostais = single?provider.getCodigosPostaisByCodigoPostal(cp4, cp3):new IDObject[0];
				panel.setCodigosPostais(lastCodigosPostais);
				// The localidade text is set from cp4/cp3 whether or not the cascade above stopped
				// early.
				String localidadeCodigoPostal = provider.getLocalidadeCodigoPostalByCodigosPostais(cp4, cp3);
				panel.setLocalidadeCodigoPostal(localidadeCodigoPostal);
				
			} else {
				// An empty or null cp4 resets the panel to all distritos and empties the lower
				// lists. cp3 is ignored in that case.
				lastDistritos = provider.getAllDistritos();
				panel.setDistritos(lastDistritos);
				lastConcelhos = new IDObject[0];
				panel.setConcelhos(lastConcelhos);
				lastLocalidades = new IDObject[0];
				panel.setLocalidades(lastLocalidades);
				lastRuas = new IDObject[0];
				panel.setRuas(lastRuas);
				lastCodigosPostais = new IDObject[0];
				panel.setCodigosPostais(lastCodigosPostais);
				panel.setLocalidadeCodigoPostal("");
			}
			
		} finally {
			processingEvent = false;
		}
		
		// This runs even when the guard skipped the search.
		panel.updateEnables();
	}

	/**
	 * Called when selecting a distrito, to searh possible 
	 * previous selections and populate previously selectable fields 
	 * with filtered distritos
	 * 
	 * @param distritoId
	 * @throws Exception
	 */
	public void searchByDistrito(Integer distritoId) throws Exception
	{
		if (!processingEvent) {
			try {
				processingEvent = true;
				
				// A null id empties only the next level down. Lower levels keep their previous
				// lists.
				if (distritoId != null) {
					lastConcelhos = provider.getConcelhosByDistrito(distritoId);
					if (lastCp4 != null && lastCp4.length() > 0) lastConcelhos = filterArray(
						lastConcelhos,
						provider.getConcelhosByCodigoPostal(lastCp4, lastCp3)
					);
				} else lastConcelhos = new IDObject[0];
			} finally {
				processingEvent = false;
			}
			// This is called after the guard is cleared, so any search it triggers, such as for
			// concelhos, runs normally.
			panel.setConcelhos(lastConcelhos);
		}
		
		panel.updateEnables();
	}

	/**
	 * Called when selecting a concelho, to searh possible 
	 * previous selections and populate previously selectable fields 
	 * with filtered concelhos
	 * 
	 * @param concelhoId
	 * @throws Exception
	 */
	public void searchByConcelho(Integer concelhoId) throws Exception
	{
		if (!processingEvent) {
			try {
				processingEvent = true;
				if (concelhoId != null) {
					lastLocalidades = provider.getLocalidadesByConcelho(concelhoId);
					if (lastCp4 != null && lastCp4.length() > 0) lastLocalidades = filterArray(
						lastLocalidades,
						provider.getLocalidadesByCodigoPostal(lastCp4, lastCp3)
					);
				} else lastLocalidades = new IDObject[0];
			} finally {
				processingEvent = false;
			}
			panel.setLocalidades(lastLocalidades);
		}
		
		panel.updateEnables();
	}

	/**
	 * Called when selecting a localidade, to searh possible 
	 * previous selections and populate previously selectable fields 
	 * with filtered localidades
	 * 
	 * @param localidadeId
	 * @throws Exception
	 */
	public void searchByLocalidade(Integer localidadeId) throws Exception
	{
		if (!processingEvent) {
			try {
				processingEvent = true;
				if (localidadeId != null) {
					lastRuas = provider.getRuasByLocalidade(localidadeId);
					if (lastCp4 != null && lastCp4.length() > 0) lastRuas = filterArray(
						lastRuas,
						provider.getRuasByCodigoPostal(lastCp4, lastCp3)
					);
				} else lastRuas = new IDObject[0];
			} finally {
				processingEvent = false;
			}
			panel.setRuas(lastRuas);
		}
		
		panel.updateEnables();
	}

	/**
	 * Called when a rua is selected, to searh possible 
	 * previous selections and populate previously selectable fields 
	 * with filtered ruas
	 * 
	 * @param ruaId
	 * @throws Exception
	 */
	public void searchByRua(Integer ruaId) throws Exception
	{
		if (!processingEvent) {
			try {
				processingEvent = true;
				if (ruaId != null) {
					lastCodigosPostais = provider.getCodigosPostaisByRua(ruaId);
					if (lastCp4 != null && lastCp4.length() > 0) lastCodigosPostais = filterArray(
						lastCodigosPostais,
						provider.getCodigosPostaisByCodigoPostal(lastCp4, lastCp3)
					);
				} else lastCodigosPostais = new IDObject[0];
			} finally {
				processingEvent = false;
			}
			panel.setCodigosPostais(lastCodigosPostais);
		}
		
		panel.updateEnables();
	}

	/**
	 * Filters the application to the set of valid distritos that 
	 * match the specified filter
	 * 
	 * @param expr
	 */
	public void filterDistritos(String expr)
	{
		panel.setDistritos(applyRegexFilterToArray(lastDistritos, expr));
		panel.updateEnables();
	}

	/**
	 * Filters the application to the set of valid concelhos that 
	 * match the specified filter
	 * 
	 * @param expr
	 */
	public void filterConcelhos(String expr)
	{
		panel.setConcelhos(applyRegexFilterToArray(lastConcelhos, expr));
		panel.updateEnables();
	}

	/**
	 * Filters the application to the set of valid localidades that 
	 * match the specified filter
	 * 
	 * @param expr
	 */
	public void filterLocalidades(String expr)
	{
		panel.setLocalidades(applyRegexFilterToArray(lastLocalidades, expr));
		panel.updateEnables();
	}

	/**
	 * Filters the application to the set of valid ruas that 
	 * match the specified filter
	 * 
	 * @param expr
	 */
	public void filterRuas(String expr)
	{
		panel.setRuas(applyRegexFilterToArray(lastRuas, expr));
		panel.updateEnables();
	}
	
	/**
	 * Keeps the elements of array that are equal to some element of filter, in array's order. Each
	 * check is a linear scan of filter.
	 */
	private IDObject[] filterArray(IDObject[] array, IDObject[] filter)
	{
		Vector<IDObject> valid = new Vector<IDObject>();
		valid.addAll(Arrays.asList(filter));
		Vector<IDObject> list = new Vector<IDObject>();
		for (IDObject element: array) if (valid.contains(element)) list.add(element);
		return list.toArray(new IDObject[list.size()]);
	}

	private IDObject[] applyRegexFilterToArray(IDObject[] array, String filter)
	{
		// For a null or empty array, the filter text is never read. Otherwise expr must not be
		// null.
		if (array == null || array.length == 0) return new IDObject[0];
		
		// Space-separated words must appear in order, ignoring case. For example, "rua lis"
		// matches like ".*rua.*lis.*". Words are quoted, so regex metacharacters match literally.
		// An empty filter matches everything.
		String[] split = filter.split(" ");
		String regex = ".*";
		for (int n=0; n<split.length; n++) regex += Pattern.quote(split[n]) + ".*";
		Pattern pattern = Pattern.compile(regex, Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
		
		Vector<IDObject> filtered = new Vector<IDObject>();
		for (int n=0; n<array.length; n++) {
			// The whole toString() text must match the pattern.
			if (pattern.matcher(array[n].toString()).matches()) filtered.add(array[n]);
		}

		return filtered.toArray(new IDObject[filtered.size()]);
	}
	
}
