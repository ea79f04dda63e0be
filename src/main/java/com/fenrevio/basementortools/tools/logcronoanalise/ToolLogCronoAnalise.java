/*
 * Times a sequence of named tasks, using static state shared by every caller. addTask closes the
 * open task by stamping its end time and duration, then opens a new ItemLog and appends it to
 * data; last points at the open task. end closes the open task and resets all state, while
 * endAndPrintAll prints before it resets. printAll and printAllStr render each recorded duration
 * in milliseconds, zero-padded to three digits by TString.completaZeros, beside its description.
 */
package com.fenrevio.basementortools.tools.logcronoanalise;

import com.fenrevio.basementortools.tools.date.TDate;
import com.fenrevio.basementortools.tools.string.TString;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class ToolLogCronoAnalise {

    /**
     * Only checked for null: it marks that a session has begun, so start keeps the data gathered
     * so far.
     */
    private static Date lastDate;
    private static List<ItemLog> data = new LinkedList<>();
    /**
     * The task still open, or null before the first addTask and after end.
     */
    private static ItemLog last;

    public static void start() {
        // addTask calls start every time, so only the first task of a session clears data.
        if (lastDate == null) {
            lastDate = new Date();
            data = new LinkedList<>();
        }
    }

    public static void endAndPrintAll() {
        // Closing the open task first gives it a duration before printing.
        endItemLog(last);
        printAll();
        end();
    }

    public static void end() {
        endItemLog(last);
        last = null;
        lastDate = null;
        data = new LinkedList<>();
    }

    public static void addTask(String descricao) {
        start();
        endItemLog(last);
        last = newItemLog(descricao);
    }

    public static void printAll() {
        System.out.println("--------------------------------------------------");
        System.out.println("Dados analise:\n");
        // printAll does not close the open task, so only tasks ended by a later addTask or by end
        // have a duration here.
        for (ItemLog il : data) {
            System.out.println("Tempo: " + TString.completaZeros(String.valueOf(il.getMilisegundos()), 3) + " Tarefa: " + il.descricao + "\n");
        }
        System.out.println("--------------------------------------------------");
    }

    private static ItemLog newItemLog(String descricao) {
        ItemLog item = new ItemLog();
        item.setDataInicio(new Date());
        item.setDescricao(descricao);
        data.add(item);
        return item;
    }

    private static void endItemLog(ItemLog item) {
        if (item == null) {
            return;
        }
        // The duration is the gap from start to now, as computed by
        // TDate.difBetweenDatesInMiliseconds; calling this again on the same item moves its end
        // forward.
        item.setDataFim(new Date());
        item.setMilisegundos(TDate.difBetweenDatesInMiliseconds(item.getDataInicio(), item.getDataFim()));
    }

    public static String printAllStr() {
        StringBuilder sb = new StringBuilder();
        sb.append("--------------------------------------------------");
        sb.append("Dados analise:\n");
        for (ItemLog il : data) {
            sb.append("Tempo: ").append(TString.completaZeros(String.valueOf(il.getMilisegundos()), 3)).append(" Tarefa: ").append(il.descricao).append("\n");
        }
        sb.append("--------------------------------------------------");
        return sb.toString();
    }

    public static class ItemLog {

        private Date dataInicio;
        private Date dataFim;
        private Long milisegundos;
        private String descricao;

        public Date getDataInicio() {
            return dataInicio;
        }

        public void setDataInicio(Date dataInicio) {
            this.dataInicio = dataInicio;
        }

        public Date getDataFim() {
            return dataFim;
        }

        public void setDataFim(Date dataFim) {
            this.dataFim = dataFim;
        }

        public String getDescricao() {
            return descricao;
        }

        public void setDescricao(String descricao) {
            this.descricao = descricao;
        }

        public Long getMilisegundos() {
            return milisegundos;
        }

        public void setMilisegundos(Long milisegundos) {
            this.milisegundos = milisegundos;
        }
    }
}
