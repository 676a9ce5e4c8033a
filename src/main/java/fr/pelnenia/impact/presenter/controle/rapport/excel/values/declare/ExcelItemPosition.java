package fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare;

/*
    Cellule (colonne x, ligne y, à partir de 0) où commence un élément
 */
public final class ExcelItemPosition {

    private final int x;
    private final int y;

    public ExcelItemPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {return x;}

    public int getY() {return y;}

    public ExcelItemPosition add(int dx, int dy) {return new ExcelItemPosition(x + dx, y + dy);}

    @Override
    public String toString() {return "(" + x + "," + y + ")";}
}
