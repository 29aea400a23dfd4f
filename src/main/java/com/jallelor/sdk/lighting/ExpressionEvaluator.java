package com.jallelor.sdk.lighting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Evaluates arithmetic expressions over named variables: numbers, variables (letters and digits,
 * starting with a letter), parentheses, unary minus, functions called as name(arg, ...), and
 * binary operators of one character. + - * / are built in (precedence 20 and 30); addOperator
 * adds more or replaces one.
 */
public class ExpressionEvaluator {

  /** The body of a function; name is the name it is called by. */
  public interface Function {
    double apply(String name, Arguments args) throws ExpressionException;
  }

  /** The body of an operator: left and right operand, and the operator's symbol between them. */
  public interface OperatorFunction {
    double apply(double left, char symbol, double right);
  }

  /** The arguments of one function call, taken in order. */
  public static class Arguments {
    private final List<Double> values;
    private int next = 0;

    Arguments(List<Double> values) {
      this.values = values;
    }

    public double nextValue() throws ExpressionException {
      if( this.next >= this.values.size() ) {
        throw new ExpressionException( "Missing argument " + (this.next + 1) );
      }
      return this.values.get( this.next++ );
    }
  }

  /**
   * A binary operator. It binds its left operand with precedence and its right operand with
   * rightPrecedence: the right operand takes in the operators of a higher precedence than that,
   * or also the equal ones when rightAssociative. type is 'B' (66) for a binary operator.
   */
  public static class Operator {
    final char symbol;
    final int precedence;
    final int rightPrecedence;
    final int type;
    final boolean rightAssociative;
    final OperatorFunction function;

    public Operator(char symbol, int precedence, int rightPrecedence, int type, boolean rightAssociative,
                    OperatorFunction function) {
      this.symbol = symbol;
      this.precedence = precedence;
      this.rightPrecedence = rightPrecedence;
      this.type = type;
      this.rightAssociative = rightAssociative;
      this.function = function;
    }
  }

  private final Map<Character, Operator> operators = new HashMap<>();
  private final Map<String, Function> functions = new HashMap<>();
  private final Map<String, Double> variables = new HashMap<>();
  private String text;
  private int pos;

  public ExpressionEvaluator() {
    this.addOperator( new Operator( '+', 20, 20, 'B', false, (a, op, b) -> a + b ) )
        .addOperator( new Operator( '-', 20, 20, 'B', false, (a, op, b) -> a - b ) )
        .addOperator( new Operator( '*', 30, 30, 'B', false, (a, op, b) -> a * b ) )
        .addOperator( new Operator( '/', 30, 30, 'B', false, (a, op, b) -> a / b ) );
  }

  public ExpressionEvaluator addFunction(String name, Function function) {
    this.functions.put( name, function );
    return this;
  }

  public ExpressionEvaluator addOperator(Operator operator) {
    this.operators.put( operator.symbol, operator );
    return this;
  }

  /** Defines a variable that keeps its value, such as a constant. */
  public ExpressionEvaluator defineVariable(String name, double value) {
    return this.setVariable( name, value );
  }

  public ExpressionEvaluator setVariable(String name, double value) {
    this.variables.put( name, value );
    return this;
  }

  /** A null value removes the variable, so an expression that reads it fails. */
  public ExpressionEvaluator setOptionalVariable(String name, Double value) {
    if( value == null ) {
      this.variables.remove( name );
      return this;
    }
    return this.setVariable( name, value );
  }

  public synchronized double evaluate(String expression) throws ExpressionException {
    this.text = expression;
    this.pos = 0;
    double value = this.parseBinary( Integer.MIN_VALUE );
    this.skipSpaces();
    if( this.pos < this.text.length() ) {
      throw this.error( "Unexpected '" + this.text.charAt( this.pos ) + "'" );
    }
    return value;
  }

  // Precedence climbing: takes operators of at least minPrecedence into the left operand.
  private double parseBinary(int minPrecedence) throws ExpressionException {
    double left = this.parseOperand();
    while( true ) {
      this.skipSpaces();
      Operator op = this.pos < this.text.length() ? this.operators.get( this.text.charAt( this.pos ) ) : null;
      if( op == null || op.precedence < minPrecedence ) {
        return left;
      }
      this.pos++;
      double right = this.parseBinary( op.rightAssociative ? op.rightPrecedence : op.rightPrecedence + 1 );
      left = op.function.apply( left, op.symbol, right );
    }
  }

  private double parseOperand() throws ExpressionException {
    this.skipSpaces();
    if( this.pos >= this.text.length() ) {
      throw this.error( "Unexpected end" );
    }
    char c = this.text.charAt( this.pos );
    if( c == '-' ) {
      this.pos++;
      return -this.parseOperand();
    }
    if( c == '(' ) {
      this.pos++;
      double value = this.parseBinary( Integer.MIN_VALUE );
      this.expect( ')' );
      return value;
    }
    int start = this.pos;
    if( Character.isDigit( c ) || c == '.' ) {
      while( this.pos < this.text.length()
          && (Character.isDigit( this.text.charAt( this.pos ) ) || this.text.charAt( this.pos ) == '.') ) {
        this.pos++;
      }
      try {
        return Double.parseDouble( this.text.substring( start, this.pos ) );
      }
      catch( NumberFormatException e ) {
        throw this.error( "Bad number" );
      }
    }
    if( !Character.isLetter( c ) ) {
      throw this.error( "Unexpected '" + c + "'" );
    }
    while( this.pos < this.text.length() && Character.isLetterOrDigit( this.text.charAt( this.pos ) ) ) {
      this.pos++;
    }
    String name = this.text.substring( start, this.pos );
    this.skipSpaces();
    if( this.pos < this.text.length() && this.text.charAt( this.pos ) == '(' ) {
      return this.call( name );
    }
    Double value = this.variables.get( name );
    if( value == null ) {
      throw this.error( "Unknown variable " + name );
    }
    return value;
  }

  private double call(String name) throws ExpressionException {
    Function function = this.functions.get( name );
    if( function == null ) {
      throw this.error( "Unknown function " + name );
    }
    this.pos++;
    List<Double> args = new ArrayList<>();
    this.skipSpaces();
    if( this.pos < this.text.length() && this.text.charAt( this.pos ) == ')' ) {
      this.pos++;
    }
    else {
      args.add( this.parseBinary( Integer.MIN_VALUE ) );
      while( this.pos < this.text.length() && this.text.charAt( this.pos ) == ',' ) {
        this.pos++;
        args.add( this.parseBinary( Integer.MIN_VALUE ) );
      }
      this.expect( ')' );
    }
    return function.apply( name, new Arguments( args ) );
  }

  private void expect(char c) throws ExpressionException {
    this.skipSpaces();
    if( this.pos >= this.text.length() || this.text.charAt( this.pos ) != c ) {
      throw this.error( "Expected '" + c + "'" );
    }
    this.pos++;
  }

  private void skipSpaces() {
    while( this.pos < this.text.length() && Character.isWhitespace( this.text.charAt( this.pos ) ) ) {
      this.pos++;
    }
  }

  private ExpressionException error(String message) {
    return new ExpressionException( message + " at " + this.pos + " in: " + this.text );
  }
}
