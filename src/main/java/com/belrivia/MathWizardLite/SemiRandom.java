package com.belrivia.MathWizardLite;

import java.util.Random;

//--------------------------------------------------------------------------------
// This function returns random number from zero to a maximum number (e.g. 0 to 9), 
// but tries its best to avoid the same number being returned twice in a row (or 
// three times in a row).
//--------------------------------------------------------------------------------
public class SemiRandom {
	
	private 		int maxChoices = 0;
	private 		int numToTrack = 0;
	Random 			generator = new Random();
	private int 	array[];
 
	SemiRandom(int max)
	{
		maxChoices = max;
		// Track enough entries so that we don't repeat a number:
		// numToTrack = (max+1)/2.
		numToTrack = (max + 1)/2;
		array = new int[numToTrack];
		// With max up to 4 there are two or fewer slots, so the numbers only alternate 0 and 1
		// from a random start.
		if (array.length > 2)
		{
			for (int i = 0; i < array.length; i++)
			{
				array[i] = -1;
			}
		}
		else
		{
			array[0] = generator.nextInt(2);
		}

	}
	
	public	void setMaxChoices(int max)
	{
		int newNumToTrack = (max + 1)/2;
		
		if (max != maxChoices)
		{
			maxChoices = max;
		}
		
		if (newNumToTrack != numToTrack)
		{
			int newArray[] = new int[newNumToTrack];
			// Keeps the most recent entries, and slots added when growing start at 0.
			for (int i = 0; i < numToTrack && i < newNumToTrack; i++)
			{
				newArray[i] = array[i];
			}
			array = newArray;
			numToTrack = newNumToTrack;
		}
	}
	
	public int getNextSemiRandomNumber()
	{
		int nextNum = 0;
		
		if (array.length > 2)
		{
			nextNum = generator.nextInt(maxChoices);
			Boolean cont = false;
			while (cont == false)
			{
				cont = true;
				for (int i = 0; i < array.length && cont == true; i++)
				{
					// On a match, redraw and rescan from the start until the value matches none of
					// the tracked ones.
					if (nextNum == array[i])
					{
						cont = false;
						nextNum = generator.nextInt(maxChoices);
					}
				}
			}
			// Shift numbers right and add new number to front
			for (int i = array.length - 2; i >= 0; i--)
			{
				// The oldest value drops off the end.
				array[i+1] = array[i];
			}
			array[0] = nextNum;
		}
		else
		{
			// Alternate between 0 and 1
			nextNum = array[0];
			// This counter only grows, and its parity gives the alternating result.
			array[0]++;
			nextNum = nextNum % 2;
		}
		return nextNum;
				
	}
	
}
