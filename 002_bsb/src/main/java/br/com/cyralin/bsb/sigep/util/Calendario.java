package br.com.cyralin.bsb.sigep.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Utilitário estático de datas do Sigep. Datas em texto usam o formato dd/MM/yyyy e horas o
 * formato HH:mm:ss.
 */
public class Calendario {

    private static final String FORMATO_DATA = "dd/MM/yyyy";
    private static final String FORMATO_HORA = "HH:mm:ss";

    /**
     * Converte um texto dd/MM/yyyy em data. Um texto fora do formato lança ParseException.
     */
    public static Date retornarDate(String data) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(FORMATO_DATA);
        sdf.setLenient(false);
        return sdf.parse(data);
    }

    /**
     * Verdadeiro quando as duas datas caem no mesmo dia; falso se alguma for nula.
     */
    public static boolean verificarDatasMesmoDia(Date data1, Date data2) {
        if (data1 == null || data2 == null) {
            return false;
        }
        Calendar c1 = Formatar.converteDateToCalendar(data1);
        Calendar c2 = Formatar.converteDateToCalendar(data2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    public static Date retornarDataAtual() {
        return new Date();
    }

    public static String obterDataAtual() {
        return Formatar.dataFormatar(new Date(), FORMATO_DATA);
    }

    public static String obterHoraAtual() {
        return Formatar.dataFormatar(new Date(), FORMATO_HORA);
    }

    public static String formatarDataDDMMYYYY(Date data) {
        return Formatar.dataFormatar(data, FORMATO_DATA);
    }

    public static XMLGregorianCalendar asXMLGregorianCalendar(Date data) {
        if (data == null) {
            return null;
        }
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(data);
        try {
            return DatatypeFactory.newInstance().newXMLGregorianCalendar(gc);
        } catch (DatatypeConfigurationException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
