/*
 * Checks paths on disk before a conversion. One method confirms that an input file exists, and the
 * other makes sure an output file can be created and written. Each method returns true or throws
 * an Exception whose message is in Portuguese and names the path.
 */
package br.com.cyralin.bsb.conversor;

import java.io.File;
import java.io.IOException;

public class Validar {

    /* Valida se o arquivo existe em disco.
     * :Args: O nome do arquivo, informar com caminho completo.
     * retorno true se arquivo existe, exceptions causadas em qualquer validação mal sucedida.
     */
    public static boolean validarExistenciaArquivo(String arquivo) throws Exception{
		// The parent folder is checked before the file itself, so a missing folder and a missing
		// file in an existing folder produce different messages.
		if(!new File(arquivo).getAbsoluteFile().getParentFile().isDirectory()){
			throw new Exception("O caminho não foi encontrado: " + arquivo);
		}else if(!new File(arquivo).isFile()){
			throw new Exception("O arquivo ("+arquivo+") não foi encontrado.");
		}
		return true;
	}
	
    /**
     * If the file is absent, it is created empty and left on disk, so later steps find an existing
     * file. A path that names a directory is rejected first.
     */
    public static boolean validarCriacaoEscritaArquivo(String arquivo, boolean guiAtivo) throws Exception{
		if(new File(arquivo).isDirectory()){
			throw new Exception("Não foi encontrado o nome de um arquivo no caminho: " + arquivo);
		}else if(!new File(arquivo).getAbsoluteFile().getParentFile().isDirectory()){
			throw new Exception("O caminho não foi encontrado: " + arquivo);
		}else if(!new File(arquivo).isFile()){
                        try{
                            new File(arquivo).createNewFile();
                        }catch(IOException ex){
                            throw new Exception("Não existe permissão de escrita em: " + arquivo);
                        }
                }
                // This check runs for new and existing files alike, so an existing read-only file
                // is rejected here.
                if(!new File(arquivo).canWrite()){
                    throw new Exception("Não existe permissão de escrita no arquivo: " + arquivo);
                }
		return true;
	}
    
    

}
