package br.com.cyralin.bsb.sigep.update;

/**
 * O download do site de atualização de util.Download (arquivo em update/, progresso na
 * SigepView), com o status como StatusDownload.
 */
public class Download {

    public enum StatusDownload {

        DOWNLOADING, COMPLETE, ERROR;
    }

    private br.com.cyralin.bsb.sigep.util.Download download;

    public Download(String nome) {
        download = new br.com.cyralin.bsb.sigep.util.Download(nome);
    }

    public StatusDownload getStatus() {
        switch (download.getStatus()) {
            case br.com.cyralin.bsb.sigep.util.Download.CONCLUIDO:
                return StatusDownload.COMPLETE;
            case br.com.cyralin.bsb.sigep.util.Download.ERRO:
                return StatusDownload.ERROR;
            default:
                return StatusDownload.DOWNLOADING;
        }
    }
}
