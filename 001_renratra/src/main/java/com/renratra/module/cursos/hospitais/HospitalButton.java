/*
 * A button that shows the chosen hospital's name and, when clicked, opens the modal
 * HospitaisDialog to replace that choice.
 */
package com.renratra.module.cursos.hospitais;

import com.renratra.module.cursos.data.CurHospitaisData;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class HospitalButton extends JButton
{
	private static final long serialVersionUID = 1L;
	
	private static final String noSelection = "...";
	private CurHospitaisData hospital = null;
	
	public HospitalButton()
	{
		setText(noSelection);
		addActionListener(new ActionListener() 
		{
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				selectHospital();
			}
		});
	}
	
	private void selectHospital()
	{
		// The constructor blocks until the dialog is hidden, so the result is ready on the next
		// line. Cancelling yields null and clears the current choice.
		HospitaisDialog dialog = new HospitaisDialog();
		hospital = dialog.getHospital();
		dialog.dispose();
		refresh();
	}

	public void setHospital(CurHospitaisData hospital)
	{
		this.hospital = hospital;
		refresh();
	}
	
	public CurHospitaisData getHospital() 
	{
		return hospital;
	}
	
	private void refresh()
	{
		// The label shows "..." when no hospital is set.
		setText(hospital==null?noSelection:(String)hospital.get("nome"));
	}
}
