/*
 * Keeps a single shared scheduler. The first getInstancia call reads the update period, in
 * minutes, from the login session and starts a Timer that runs the tracking-history load at once
 * and then again every period. The EntityManager from that first call is the one handed to the
 * task. Later calls return the same instance and ignore their argument.
 */
package br.com.cyralin.bsb.sigep.temporizador;

import br.com.cyralin.bsb.sigep.negocio.sessao.SessaoLogin;
import br.com.cyralin.bsb.sigep.temporizador.tasks.CargaHistoricoRastreamento;

import java.util.Timer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.EntityManager;

public class Temporizador {
    private static Temporizador instancia = null;
    private long periodoAtualizacoes = 120;
    SessaoLogin sl = SessaoLogin.getInstancia();
    private EntityManager em;
    
    private Temporizador(EntityManager em){
        // Inicializa conexao
        this.em = em;
        //Inicializa Variaveis
        try
        {
        periodoAtualizacoes = Integer.parseInt(sl.getTemporizadorPeriodoAtualizacoes());
        }
        catch(Exception e)
        {
            Logger.getLogger(Temporizador.class.getName()).log(Level.SEVERE,"Erro na leitura dos parametros de configuracao",e);
        }
        // Inicia Carga
        start();
    }
    public static Temporizador getInstancia(EntityManager em){
        if(instancia == null)
            instancia = new Temporizador(em);
        return instancia;
    }
    
    public long getPeriodoAtualizacoes() {
        return periodoAtualizacoes;
    }

    public void setPeriodoAtualizacoes(long periodoAtualizacoes) {
        this.periodoAtualizacoes = periodoAtualizacoes;
    }
    
    private void start(){
        Timer timer = new Timer();
        // Minutes become milliseconds here: the default of 120 gives 7,200,000 ms between runs,
        // and the first run starts with no delay.
        timer.schedule(new CargaHistoricoRastreamento(em), 0, periodoAtualizacoes*60*1000);
    }
}
