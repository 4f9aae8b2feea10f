/*
 * Remote RMI contract for a database-side server: it starts, stops and checks the database,
 * reports version and info strings, copies or restores the database, and writes a named file with
 * a given newline.
 */
package br.com.cyralin.bsb.sigep.util.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface ServidorRMIBanco extends Remote {
	public boolean bancoIniciar() throws RemoteException;
	public boolean bancoParar() throws RemoteException;
	public boolean isBancoAtivo() throws RemoteException;
	public String getVersaoBancoLocal() throws RemoteException;
    public String getVersaoBancoWeb() throws RemoteException;
    public String getInfoBanco() throws RemoteException;
    public void copiaBanco() throws RemoteException;
    public void restauraBanco() throws RemoteException;
	public boolean gravarArquivo(String nomeArquivo, String conteudo, String newline) throws RemoteException;
}
