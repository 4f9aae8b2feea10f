/*
 * Static helpers that reach the RMI server bound as "ServidorRMIBanco" on the database host. Each
 * one derives the host from the JDBC URL in SigepMapaBanco, looks up the stub in the registry on
 * port 1452 and makes one remote call.
 */
package br.com.cyralin.bsb.sigep.util.rmi;

import br.com.cyralin.bsb.sigep.negocio.sessao.SessaoLogin;
import br.com.cyralin.bsb.sigep.util.SigepMapaBanco;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SigepRMIBanco
{
	
	String wsdlEndereco;
	SessaoLogin sl = SessaoLogin.getInstancia();
	
	
	/**
	 * Every failure, including a missing URL or an unbound name, is logged at SEVERE and
	 * swallowed, so the caller gets no sign of it.
	 */
	public static void gravarArquivoRemoto(String nomeArquivo, String conteudo) {
		try {
			// extrai o host da URL JDBC do banco
			String maquinaBancoDerby = (String) SigepMapaBanco.getMapa().get("javax.persistence.jdbc.url");
			maquinaBancoDerby = maquinaBancoDerby.replaceFirst(".*//", "");
			maquinaBancoDerby = maquinaBancoDerby.replaceFirst("/.*", "");
			String[] macPorta = maquinaBancoDerby.split("[:]");
			
			int port = 1452;
			Registry registry = LocateRegistry.getRegistry(macPorta[0], port);
			ServidorRMIBanco stub = (ServidorRMIBanco) registry.lookup("ServidorRMIBanco");
			// Passes this JVM's line separator as the newline for the remote write.
			stub.gravarArquivo(nomeArquivo,conteudo,System.getProperty("line.separator"));
		} catch (RemoteException ex) {
			Logger.getLogger(SigepRMIBanco.class.getName()).log(Level.SEVERE, null, ex);
		} catch (NotBoundException ex) {
			Logger.getLogger(SigepRMIBanco.class.getName()).log(Level.SEVERE, null, ex);
		} catch (Exception ex) {
			Logger.getLogger(SigepRMIBanco.class.getName()).log(Level.SEVERE, null, ex);
		}							
	}
	
	/**
	 * Takes the WSDL address from the session, and falls back to a fixed default address on any
	 * exception.
	 */
	private void recuperaPreferencias(){
	    try {
		wsdlEndereco = sl.getEnderecoWSDL();
	    } catch (Exception ex) {
		wsdlEndereco = "http://servidor.example:7401/SigepCliente/AtendeClienteService?WSDL";
	    }		
	}
	
	
	/**
	 * Uses the same host lookup as gravarArquivoRemoto, but lets exceptions reach the caller.
	 */
	public static void copiarBanco() throws RemoteException, NotBoundException, Exception {
	    String maquinaBancoDerby = (String) SigepMapaBanco.getMapa().get("javax.persistence.jdbc.url");
	    maquinaBancoDerby = maquinaBancoDerby.replaceFirst(".*//", "");
	    maquinaBancoDerby = maquinaBancoDerby.replaceFirst("/.*", "");
		String[] macPorta = maquinaBancoDerby.split("[:]");

		int port = 1452;
		Registry registry = LocateRegistry.getRegistry(macPorta[0], port);
		ServidorRMIBanco stub = (ServidorRMIBanco) registry.lookup("ServidorRMIBanco");
		stub.copiaBanco();		
	}

	

}
