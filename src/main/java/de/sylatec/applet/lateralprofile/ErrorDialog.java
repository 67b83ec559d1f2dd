/*
 * Modal dialog showing an error message as one left-aligned label per line, with an OK button
 * below. showErrorMessage disables the applet's panels, builds the labels when the dialog is not
 * already showing, beeps and shows it. OK or the window's close control runs hideErrorMessage,
 * which disposes the dialog, removes the labels recorded on a stack and re-enables the panels.
 */
package de.sylatec.applet.lateralprofile;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Stack;
import java.util.StringTokenizer;

public class ErrorDialog
	extends Dialog
{
	private LateralProfileApplet  applet ;
	/**
	 * Labels of the current message, kept so hideErrorMessage can remove exactly them before the
	 * next message is built.
	 */
	private Stack                 errMsgLabels ;
	private Panel                 messageP ;
	private DoButton              okDB ;

	public ErrorDialog(Frame parent,LateralProfileApplet applet) {
		super(parent,true) ;

		this.applet = applet ;

		setTitle("APPLET-ERROR-MESSAGE") ;
		setSize(300,150) ;
		setLocation(parent.getLocation().x+200,parent.getLocation().y+200) ;

		// WindowListener...
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				hideErrorMessage() ;
			}
		}) ;

		messageP = new Panel() ;
		add(messageP,"Center") ;
		errMsgLabels = new Stack() ;
		okDB = new DoButton("OK") {
			public void actionPerformed(ActionEvent e) {
				hideErrorMessage() ;
			}
		} ;
		okDB.setFont(applet.getTheFont()) ;
		add(okDB,"South") ;
	}

	final void hideErrorMessage() {
		dispose() ;
		// Remove the message lines of the last error
		while (!errMsgLabels.empty()) {
			Label lastLab = (Label) errMsgLabels.pop() ;
			messageP.remove(lastLab) ;
		}
		applet.enableAppPanels() ;
	}

	public void showErrorMessage(String msg) {
		applet.disableAppPanels() ;
		// If the dialog is already up, no labels are added and the current message stays; only the
		// panels are disabled again.
		if (!isShowing()) {
			// One label per line of the message
			StringTokenizer stok = new StringTokenizer(msg,"\n") ;
			int tokCount = stok.countTokens() ;
			// One grid row per message line: a three-line message gives three rows.
			messageP.setLayout(new GridLayout(tokCount,1)) ;
			while (stok.hasMoreTokens()) {
				String token = stok.nextToken() ;
				Label errline = new Label(token,Label.LEFT) ;
				errline.setFont(applet.getTheFont()) ;
				messageP.add(errline) ;
				errMsgLabels.push(errline) ;
			}
			Toolkit.getDefaultToolkit().beep();
		}
		show() ;
	}
}
