/*
 * Builds a tab header with the title and a borderless "x" button; clicking it removes the tab this
 * header belongs to and then passes the same title to anulaInstanciasClasses.anulaInstanciaObjeto.
 */
package br.com.cyralin.bsb.view.component;

import br.com.cyralin.bsb.sigep.util.anulaInstanciasClasses;

import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Cabeçalho de uma aba do JCollectionPanel: o título e um botão que fecha a aba e anula a
 * instância da tela correspondente.
 */
public class JTabPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public JTabPanel(final String titulo, final JTabbedPane pane) {

		super(new FlowLayout(FlowLayout.LEFT, 0, 0));
		setOpaque(false);

		JLabel label = new JLabel(titulo);
		label.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
		add(label);

		JButton fechar = new JButton("x");
		fechar.setToolTipText("Fechar");
		fechar.setMargin(new Insets(0, 3, 0, 3));
		fechar.setFocusable(false);
		fechar.setContentAreaFilled(false);
		fechar.setBorderPainted(false);
		fechar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The index is looked up at click time because closing other tabs shifts
				// positions; -1 means this header is no longer a tab of pane, so a second click
				// does nothing.
				int indice = pane.indexOfTabComponent(JTabPanel.this);
				if (indice != -1) {
					pane.remove(indice);
					anulaInstanciasClasses.anulaInstanciaObjeto(titulo);
				}
			}
		});
		add(fechar);
	}
}
