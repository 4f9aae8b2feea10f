/*
 * Reads local text files or builds a log text, then writes the result on the server through
 * SigepRMIBanco.gravarArquivoRemoto. Both methods name the remote file from the local path: the
 * last four characters are cut and only the file name is kept. The log method also appends "LOG",
 * so both methods can be used for one input path without the names clashing.
 */
package br.com.cyralin.bsb.sigep.backup;

import br.com.cyralin.bsb.sigep.util.Calendario;
import br.com.cyralin.bsb.sigep.util.rmi.SigepRMIBanco;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class CopiarArqServRmi {

    /*
     * Traz o conteudo de um arquivo texto e coloca em uma String para ser como argumento do metodo
     * para Copiar Remota do pacote SigepRMIBanco.
     */
    public static void lerArquivoParaCopiaRemota(String filePath) throws FileNotFoundException, IOException {
        String linhaArqCopia = "";
        String conteudoArqCopia = "";
        // Cuts the last four characters, expected to be a dot and a three-letter extension:
        // "C:/imp/dest.txt" gives "C:/imp/dest", and getName later keeps only "dest". A path
        // shorter than four characters makes substring throw.
        String nomeArquivo = filePath.substring(0, filePath.length() - 4); //Retirar extensão do nome do arquivo.
        InputStream isArqCopia = new FileInputStream(filePath);
        InputStreamReader isrArqCopia = new InputStreamReader(isArqCopia);
        BufferedReader brArqCopia = new BufferedReader(isrArqCopia);
        try {
            //A primeira linha do arquivo é descartada.
            linhaArqCopia = brArqCopia.readLine();
            while ((linhaArqCopia = brArqCopia.readLine()) != null) {
                conteudoArqCopia += linhaArqCopia + System.getProperty("line.separator");
            }
        } finally {
            // Closing the BufferedReader also closes the wrapped streams. On a read error, the
            // exception propagates and the remote write is skipped.
            brArqCopia.close();
        }

        SigepRMIBanco.gravarArquivoRemoto(new File(nomeArquivo).getName(), conteudoArqCopia);
    }

    public static void lerArquivoExcecaoParaCopiaRemota(List<String> excecoes, String filePath) throws FileNotFoundException, IOException {
        String conteudoArqCopia = "";
        // Same four-character cut plus "LOG": "C:/imp/dest.txt" becomes the remote name "destLOG".
        String nomeArquivo = filePath.substring(0, filePath.length() - 4) + "LOG"; //Retirar extensão do nome do arquivo.

        conteudoArqCopia += "ARQUIVO DE LOG COM INFORMAÇÃO(ÕES) DA IMPORTAÇÃO DE DESTINÁTARIO(S)."
                + System.getProperty("line.separator") + System.getProperty("line.separator");

        // A null list throws NullPointerException here. An empty list writes the success message
        // instead of line entries.
        if (!excecoes.isEmpty()) {
            for (String excecao : excecoes) {
                conteudoArqCopia += "Linha " + excecao + System.getProperty("line.separator");
            }
            conteudoArqCopia += System.getProperty("line.separator")
                    + "O número da Linha do LOG corresponde ao número da Linha do Arquivo original!"
                    + System.getProperty("line.separator");
        } else {
            conteudoArqCopia += "Não ocorreu nenhum erro. Importação do(s) Destinatário(s) feita com sucesso!"
                    + System.getProperty("line.separator");
        }

        conteudoArqCopia += System.getProperty("line.separator") + "DATA E HORA DA EXECUÇÃO DA ROTINA: "
                + Calendario.obterDataAtual() + " - " + Calendario.obterHoraAtual() + "."
                + System.getProperty("line.separator");
        SigepRMIBanco.gravarArquivoRemoto(new File(nomeArquivo).getName(), conteudoArqCopia);
    }
}
