/*
 * Collects Arquivo's validation messages; getExcecoes returns the live list itself, which Arquivo
 * appends to directly.
 */
package br.com.cyralin.bsb.sigep.importarPlp.model;

import java.util.ArrayList;
import java.util.List;

public class Log {

	private List<String> excecoes = new ArrayList<>();

	public List<String> getExcecoes() {
		return excecoes;
	}

}
