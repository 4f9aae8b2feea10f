/*
 * Binds a function key on a Swing component to a call of a named method on a target object, found
 * by reflection when the key is pressed. Each criaAtalho call adds its own action and key mapping
 * and leaves earlier ones in place.
 */
package br.com.cyralin.bsb.sigep.util;

import java.awt.event.ActionEvent;
import java.lang.reflect.Method;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class Atalho {

    private JComponent componente;
    private Object objeto;

    public Atalho(JComponent componente, Object objeto) {
        this.componente = componente;
        this.objeto = objeto;

    }

    public void criaAtalho(final String nomeMetodo, final Object[] parametrosMetodo,
            int codigoTecla) {
        // A random string is used as the ActionMap key, so repeated calls register separate
        // actions instead of replacing one another.
        String chaveMapa = String.valueOf(Math.random());
        ActionMap actionMap = componente.getActionMap();
        actionMap.put(chaveMapa, new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                Class classe = objeto.getClass();
                try {
                    // Searches only methods declared by the object's runtime class, not inherited
                    // ones. It invokes the first method whose name matches, whatever its
                    // parameters, and prints any exception from lookup or invocation.
                    Method[] metodosDeclarados = classe.getDeclaredMethods();
                    for (int i = 0; i < metodosDeclarados.length; i++) {
                        if (nomeMetodo.equals(metodosDeclarados[i].getName())) {
                            Method metodo = metodosDeclarados[i];
                            metodo.invoke(objeto, parametrosMetodo);
                            break;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        componente.setActionMap(actionMap);
        // WHEN_IN_FOCUSED_WINDOW makes the key work while any component in the window has focus;
        // the key stroke is registered with no modifiers.
        InputMap imap = componente.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        imap.put(KeyStroke.getKeyStroke(codigoTecla, 0), chaveMapa);
    }


}
