/*
 * Holds one layout breakpoint's grid settings: value, column count, padding, margin, gutter and a
 * few reference fields. The constructor takes a level, fills the default column-count and width
 * lists, and then lets BreakPointConfigurator set the values that belong to that level.
 * Afterwards, chained setters, often called through GridOp.GridOpBuilder, can override any of
 * those values. The getters return the internal lists themselves, so a caller that edits them
 * changes this breakpoint.
 */
package app.responsive;

import java.util.ArrayList;
import java.util.List;

public class BreakPoint implements Cloneable {
    private String adapter;
    private int column;
    private int columnValue;
    private List<Integer> columnCounts = new ArrayList<>();
    private int gutter;
    /**
     * Defaults to 2 unless setHeightLevel replaces it. The configurator never touches it.
     */
    private int heightLevel = 2;
    private int heightValue;
    /**
     * The constructor always overwrites this default of 1.
     */
    private int level = 1;
    private int margin;
    private int padding;
    private String reference;
    private int referenceComponentId;
    private int value;
    private int width;
    private List<Integer> widths = new ArrayList<>();

    /**
     * level must be assigned before configureBreakPoint, because the configurator switches on
     * getLevel. Each instance gets its own lists holding 2, 4, 8 and 480, 920, 2400.
     */
    public BreakPoint(int level2) {
        this.level = level2;
        this.columnCounts.add(2);
        this.columnCounts.add(4);
        this.columnCounts.add(8);
        this.widths.add(480);
        this.widths.add(920);
        this.widths.add(2400);
        BreakPointConfigurator.configureBreakPoint(this);
    }

    public int getPadding() {
        return this.padding;
    }

    public int getColumn() {
        return this.column;
    }

    public int getGutter() {
        return this.gutter;
    }

    public int getHeightLevel() {
        return this.heightLevel;
    }

    public List<Integer> getColumnCounts() {
        return this.columnCounts;
    }

    public List<Integer> getWidths() {
        return this.widths;
    }

    public int getLevel() {
        return this.level;
    }

    public int getMargin() {
        return this.margin;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Every setter returns this so calls can be chained, as in setValue(200).setColumn(2).
     */
    public BreakPoint setAdapter(String adapter2) {
        this.adapter = adapter2;
        return this;
    }

    public BreakPoint setWidth(int width2) {
        this.width = width2;
        return this;
    }

    public BreakPoint setPadding(int padding2) {
        this.padding = padding2;
        return this;
    }

    public BreakPoint setColumn(int column2) {
        this.column = column2;
        return this;
    }

    public BreakPoint setGutter(int gutter2) {
        this.gutter = gutter2;
        return this;
    }

    public BreakPoint setHeightLevel(int heightLevel2) {
        this.heightLevel = heightLevel2;
        return this;
    }

    public BreakPoint setHeightValue(int heightValue2) {
        this.heightValue = heightValue2;
        return this;
    }

    public BreakPoint setMargin(int margin2) {
        this.margin = margin2;
        return this;
    }

    public BreakPoint setReference(String reference2) {
        this.reference = reference2;
        return this;
    }

    public BreakPoint setValue(int value2) {
        this.value = value2;
        return this;
    }

    /**
     * super.clone already copies every field, so the assignments below repeat that work. The list
     * fields are copied by reference, so the clone and the original share columnCounts and widths.
     */
    @Override
    public BreakPoint clone() {
        try {
            BreakPoint breakpoint = (BreakPoint) super.clone();
            breakpoint.level = this.level;
            breakpoint.heightLevel = this.heightLevel;
            breakpoint.columnCounts = this.columnCounts;
            breakpoint.adapter = this.adapter;
            breakpoint.reference = this.reference;
            breakpoint.referenceComponentId = this.referenceComponentId;
            breakpoint.width = this.width;
            breakpoint.value = this.value;
            breakpoint.heightValue = this.heightValue;
            breakpoint.widths = this.widths;
            breakpoint.column = this.column;
            breakpoint.gutter = this.gutter;
            breakpoint.margin = this.margin;
            breakpoint.padding = this.padding;
            breakpoint.columnValue = this.columnValue;
            return breakpoint;
        } catch (CloneNotSupportedException e) {
            // Because the class implements Cloneable, super.clone does not throw here. This
            // fallback would return the same instance rather than a copy.
            return this;
        }
    }

    @Override // java.lang.Object
    public String toString() {
        return "BreakPoint{level=" + this.level + ", heightLevel=" + this.heightLevel + ", value=" + this.value + ", heightValue=" + this.heightValue + ", adapter=" + this.adapter + ", reference=" + this.reference + ", referenceComponentId=" + this.referenceComponentId + ", value=" + this.value + ", column=" + this.column + ", gutter=" + this.gutter + ", margin=" + this.margin + ", columnValue=" + this.columnValue + '}';
    }
}
