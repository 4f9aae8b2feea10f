/*
 * Shows a date picker dialog built on JCalendar, with one button that only hides the dialog. A
 * caller that opens it modally gets control back when the button is pressed and then reads the
 * chosen date with getDataSelecionada. Because the button hides rather than disposes the dialog,
 * the same instance can be shown again after setData. The initial date is applied in the
 * constructor after the components exist.
 */
package br.com.cyralin.bsb.sigep.util;

import com.toedter.calendar.JCalendar;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.LayoutStyle;

public class CalendarioTela extends JDialog {

    private JButton btnSelecionarData;
    private JCalendar calendario;

    public CalendarioTela(Frame parent, boolean modal, Date data) {
        super(parent, modal);
        initComponents();
        // Passing null centres the dialog on the screen instead of on the parent.
        setLocationRelativeTo(null);
        setTitle("Data de Postagem");
        // Must come after initComponents, which is where calendario is created.
        calendario.setDate(data);
    }

    public void setData(Date data) {
        calendario.setDate(data);
    }

    /**
     * Returns whatever date the calendar shows, including when the user closed the window instead
     * of pressing the button.
     */
    public Date getDataSelecionada() {
        return calendario.getDate();
    }

    private void initComponents() {

        calendario = new JCalendar();
        btnSelecionarData = new JButton();

        // Closing with the window control disposes the dialog, while the button only hides it.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        calendario.setName("calendario");

        btnSelecionarData.setText("Selecione a data de postagem");
        btnSelecionarData.setName("btnSelecionarData");
        btnSelecionarData.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSelecionarDataActionPerformed(evt);
            }
        });

        // Calendar at its preferred size on top, button below it, and a bottom gap of 18 pixels
        // that can grow.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(calendario, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(btnSelecionarData))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addComponent(calendario, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(btnSelecionarData)
                .addContainerGap(18, Short.MAX_VALUE))
        );

        pack();
    }

    /**
     * Hiding ends a modal setVisible(true) call in the caller while keeping the selected date
     * readable.
     */
    private void btnSelecionarDataActionPerformed(ActionEvent evt) {
        this.setVisible(false);
    }
}
