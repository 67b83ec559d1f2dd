/*
 * Button that is its own action listener; subclasses override the empty actionPerformed to handle
 * clicks.
 */
package de.sylatec.applet.lateralprofile;

import java.awt.Button;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class DoButton
	extends Button 
	implements ActionListener
{
	public DoButton(String s) {
		super(s) ;
		addActionListener(this) ;
	}
	
	public void actionPerformed(ActionEvent e) {
	}
}
