package br.com.cyralin.bsb.view.component;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Painel com abas que utilizam objetos da classe JTabPanel.
 */
public final class JCollectionPanel extends JTabbedPane {

	private static final long serialVersionUID = 1L;

	JPanel painel = null;

	/**
	 * Adiciona um nova aba utilizando JTabPanel.
	 * 
	 * @see JTabPanel
	 */
	public void addPanel(JPanel panel, String name) {

		this.painel = panel;

		this.addTab(name, panel);
		
		this.setSelectedIndex(this.getTabCount() - 1);
		

		
		// Runs after addTab so the last index is the new tab, whose header becomes a JTabPanel
		// given this pane.
		this.setTabComponentAt(this.getTabCount() - 1, new JTabPanel(name, this));
		
		
		
	}
	
	

}
